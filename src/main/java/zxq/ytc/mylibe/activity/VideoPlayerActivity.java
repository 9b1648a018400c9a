package zxq.ytc.mylibe.activity;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Not an Activity despite its name: the player view class handed to
 * JCFullScreenActivity.startActivity, which builds it by reflection with the (Context) constructor.
 */
public class VideoPlayerActivity extends JCVideoPlayerStandard {
    public VideoPlayerActivity(Context context) {
        super(context);
    }

    public VideoPlayerActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
