// Stand-in for fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard (JieCao video player; no served
// version fits this project): the player with the standard layout R.layout.jc_layout_standard.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard;
    }
}
