/*
 * Loops through local product images on a main-thread Handler. onCreate shows the first image and
 * posts playRun, which advances index, redraws and reposts itself; onDestroy removes it so the
 * loop stops with the screen. setID runs before the background is applied, so look_bg_img must
 * already hold a resource by then.
 */
package zxq.ytc.mylibe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.GoodsBen;

/**
 * Auto-play slideshow of the browsed products. The list comes as the getList() of a GoodsBen
 * wrapper under "LIST_KYE" (BaseGoodImgLookActivity); each image is shown for PLAY_TIME ms, then
 * the next one, starting over after the last. Subclasses set look_bg_img in setID.
 */
public abstract class BaseAutPlayActivity extends BaseActivity implements View.OnClickListener {
    private static final long PLAY_TIME = 3000;
    protected int look_bg_img;
    private SimpleDraweeView aut_play_img;
    private TextView aut_play_index_view;
    private List<GoodsBen> list;
    private int index = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable playRun = new Runnable() {
        @Override
        public void run() {
            // With three images, index runs 0, 1, 2, 0, and the counter reads 1/3, 2/3, 3/3, 1/3.
            index++;
            if (index >= list.size()) {
                index = 0;
            }
            showImg();
            handler.postDelayed(this, PLAY_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aut_play_layout);
        setID();
        findview(R.id.root_view).setBackgroundResource(look_bg_img);
        aut_play_img = findview(R.id.aut_play_img);
        aut_play_img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        aut_play_index_view = findview(R.id.aut_play_index_view);
        findview(R.id.title_back_left_but).setOnClickListener(this);
        GoodsBen ben = (GoodsBen) getIntent().getSerializableExtra("LIST_KYE");
        if (ben != null) {
            list = ben.getList();
        }
        // With no list or an empty one, playRun is never posted, so showImg never reads from an
        // empty list.
        if (list != null && list.size() > 0) {
            showImg();
            handler.postDelayed(playRun, PLAY_TIME);
        } else {
            shortToast("暂无图片");
        }
    }

    protected abstract void setID();

    private void showImg() {
        aut_play_img.setImageURI(Uri.parse("file://" + list.get(index).getFile_path()));
        aut_play_index_view.setText((index + 1) + "/" + list.size());
    }

    @Override
    protected void onDestroy() {
        // Without this, the pending playRun would still fire after the screen is gone and keep
        // touching its views.
        handler.removeCallbacks(playRun);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back_left_but) {
            finish();
        }
    }
}
