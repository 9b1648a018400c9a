// Stand-in for fm.jiecao.jcvideoplayer_lib.JCVideoPlayer (JieCao video player; no served version fits
// this project): a FrameLayout that plays one url with android.media.MediaPlayer onto a SurfaceView,
// with a title and a start/pause button. Views come from the layout named by getLayoutId(), looked up
// through the committed fm.jiecao.jcvideoplayer_lib.R (ids surface_container, title, start).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Only these five states exist in this stub, with no buffering or auto-complete state as in
     * the library. A finished video goes back to CURRENT_STATE_NORMAL.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url = "";
    public Object[] objects = null;

    public ViewGroup textureViewContainer;
    public TextView titleTextView;
    public Button startButton;

    /**
     * Each instance owns its own MediaPlayer here, whereas the library plays through one shared
     * media manager. So starting one instance here leaves any other instance playing.
     */
    protected MediaPlayer mediaPlayer;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        textureViewContainer = findViewById(R.id.surface_container);
        titleTextView = findViewById(R.id.title);
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(this);
        setUiWitState(CURRENT_STATE_NORMAL);
    }

    /** objects[0], when given, is the title. */
    public boolean setUp(String url, Object... objects) {
        release();
        this.url = url;
        this.objects = objects;
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null
                ? objects[0].toString() : "");
        setUiWitState(CURRENT_STATE_NORMAL);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
                startVideo();
            } else if (currentState == CURRENT_STATE_PLAYING) {
                mediaPlayer.pause();
                setUiWitState(CURRENT_STATE_PAUSE);
            } else if (currentState == CURRENT_STATE_PAUSE) {
                mediaPlayer.start();
                setUiWitState(CURRENT_STATE_PLAYING);
            }
        }
    }

    /** Prepares the url and plays it when ready; a failure shows a message and leaves the player idle. */
    public void startVideo() {
        release();
        if (url == null || url.length() == 0) {
            Toast.makeText(getContext(), "没有视频地址", Toast.LENGTH_SHORT).show();
            return;
        }
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(this);
            textureViewContainer.addView(surfaceView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.Gravity.CENTER));
        }
        setUiWitState(CURRENT_STATE_PREPARING);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    mp.start();
                    setUiWitState(CURRENT_STATE_PLAYING);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mediaPlayer) {
                        setUiWitState(CURRENT_STATE_NORMAL);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mediaPlayer) {
                        onPlayError();
                    }
                    return true;
                }
            });
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onPlayError();
        }
    }

    protected void onPlayError() {
        release();
        setUiWitState(CURRENT_STATE_ERROR);
        Toast.makeText(getContext(), "视频无法播放", Toast.LENGTH_SHORT).show();
    }

    protected void setUiWitState(int state) {
        currentState = state;
        startButton.setText(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPARING ? "暂停" : "播放");
        startButton.setEnabled(state != CURRENT_STATE_PREPARING);
    }

    public void release() {
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            try {
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        currentState = CURRENT_STATE_NORMAL;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
