/*
 * Shows one image full screen in a zoomable dialog. The constructor stores the image URI, target
 * size and id, then calls the subclass hook setID. Later, showDialog inflates the layout, sizes
 * the image view, loads the URI through Fresco and shows the window. root_view_bg_id is read only
 * in showDialog, so it must hold a drawable resource id by then. The back button just dismisses.
 */
package zxq.ytc.mylibe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.PhotoDraweeView;

import zxq.ytc.mylibe.R;

public abstract class BaseChooseLookImgDialog extends Dialog{

    private Window window;

    protected ImageView back;

    protected Context context;

    protected PhotoDraweeView goods_img;

    protected Uri uri;

    /**
     * w and h go straight into FrameLayout.LayoutParams, so they are pixel sizes or the
     * MATCH_PARENT/WRAP_CONTENT constants.
     */
    protected int w,h,goods_id;

    protected int root_view_bg_id;


    /**
     * The constructor takes h before w; swapping them at a call site exchanges the image view's
     * width and height.
     */
    public BaseChooseLookImgDialog(Context context, int goods_id, Uri uri, int h, int w) {
        super(context,R.style.alert_dialog);
        this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context=context;
        this.goods_id=goods_id;
        this.uri=uri;
        this.w=w;
        this.h=h;

        // setID runs inside this constructor, before any subclass field initializers, so it should
        // only assign fields inherited from this class.
        setID();
    }

    protected abstract void setID();

    public void showDialog(){
        setContentView(R.layout.choose_look_img_layout);
        goods_img= findViewById(R.id.goods_img_view);
        back= findViewById(R.id.back);
        findViewById(R.id.root_view).setBackgroundResource(root_view_bg_id);


        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(w,h);
        goods_img.setLayoutParams(layoutParams);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(uri);
        // Passing the view's current controller lets Fresco reuse it rather than build a fresh
        // one.
        controller.setOldController(goods_img.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Gives the zoomable view the decoded image's real pixel size, so its scaling fits
                // the picture rather than the layout box.
                goods_img.update(imageInfo.getWidth(), imageInfo.getHeight());
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }
        });

        goods_img.setController(controller.build());


        window = this.getWindow();
        window.setWindowAnimations(R.style.mydialog_Animation);// 添加动画
        show();
    }





}
