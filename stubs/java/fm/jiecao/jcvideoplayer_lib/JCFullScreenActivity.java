// Stand-in for fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity (JieCao video player; no served
// version has it): a full-screen screen that builds the given player class, sets it up with the url
// and the extra objects (objects[0] = title) and starts playing. Back closes it.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class JCFullScreenActivity extends Activity {
    static String URL;
    static Class VIDEO_PLAYER_CLASS;
    static Object[] OBJECTS;

    private JCVideoPlayer mJcVideoPlayer;

    public static void startActivity(Context context, String url, Class videoPlayClass, Object... obj) {
        URL = url;
        VIDEO_PLAYER_CLASS = videoPlayClass;
        OBJECTS = obj;
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Class playerClass = VIDEO_PLAYER_CLASS != null ? VIDEO_PLAYER_CLASS : JCVideoPlayerStandard.class;
        try {
            mJcVideoPlayer = (JCVideoPlayer) playerClass.getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        setContentView(mJcVideoPlayer);
        mJcVideoPlayer.setUp(URL, OBJECTS);
        mJcVideoPlayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mJcVideoPlayer != null) {
            mJcVideoPlayer.release();
        }
    }
}
