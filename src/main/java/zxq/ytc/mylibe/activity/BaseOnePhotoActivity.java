/*
 * Shows the stored images of one menu category as a banner of zoomable photos, with a bottom bar
 * that offers a call to a support number. The MenuBen passed in the intent under CODE.DATA_KEY
 * gives the class id whose goods are read from the local database. Each goods file path becomes a
 * local file URI loaded through a Fresco controller into a PhotoDraweeView page. Subclasses run
 * setID and setActivity before the layout is set and implement goPhone for the call itself.
 */
package zxq.ytc.mylibe.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.utils.CODE;
import zxq.ytc.mylibe.utils.LogUtil;

public abstract class BaseOnePhotoActivity extends BaseActivity implements View.OnClickListener {
    private BGABanner sy_bg_view;
    private TextView kfdh_but;
    private TextView bot_left_text_view;
    private MenuBen ben;
    private List<GoodsBen> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setID();
        setActivity();
        setContentView(R.layout.onephoto_avtivity_layout);
        getView();
        InitView();
    }


    private void getView() {
        sy_bg_view = findview(R.id.qypp_banner_view);
        kfdh_but = findview(R.id.kfdh_but);
        bot_left_text_view = findview(R.id.bot_left_text_view);
        // The label is the bot_text_2 string followed by the phone from the saved login record, so
        // getLoginfo must return a record here.
        kfdh_but.setText(getString(R.string.bot_text_2)+ MyLibeApplication.appInst.getLoginfo().getPhone());
        bot_left_text_view.setText(MyLibeApplication.appInst.bot_st);
        kfdh_but.setOnClickListener(this);
        findview(R.id.top_left_but).setOnClickListener(this);
    }

    private void InitView() {
        // The intent must carry a MenuBen under CODE.DATA_KEY; a missing extra gives null and
        // getClassId throws.
        ben = (MenuBen) getIntent().getSerializableExtra(CODE.DATA_KEY);
        list = DBUtils.getGoodsBens(ben.getClassId());
        // With no goods the banner keeps its layout visibility and gets no pages.
        if (list != null && list.size() > 0) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Uri uri = Uri.parse("file://" + list.get(i).getFile_path());
                final PhotoDraweeView photoDraweeView = new PhotoDraweeView(mActivity);
                photoDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                builder.setUri(uri);
                builder.setOldController(photoDraweeView.getController());
                builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {//加载完成
                        super.onFinalImageSet(id, imageInfo, anim);
                        // The photo view needs the decoded size to fit and zoom the image, so it
                        // is updated once the final image is set.
                        photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {//加载失败
                        super.onFailure(id, throwable);
                        // A failed load is only logged; its page stays in the banner without an
                        // image.
                        FLog.e(getClass(), throwable, "Error loading %s", id);
                    }
                });
                photoDraweeView.setController(builder.build());
                views.add(photoDraweeView);
            }
            sy_bg_view.setVisibility(View.VISIBLE);
            sy_bg_view.setData(views);
        }
    }

    /**
     * Called in onCreate before setContentView.
     */
    protected abstract void setID();

    /**
     * Called after setID and before setContentView.
     */
    protected abstract void setActivity();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_but) {
            finish();
        } else if (id == R.id.kfdh_but) {
            new SweetAlertDialog(mActivity)
                    .setTitleText("温馨提示")
                    .setContentText("是否呼叫客服电话")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Runtime call permission applies only above API 22; older versions
                            // call goPhone directly. Both request branches use code 1003 and do
                            // not call goPhone.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                int permissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                                            Manifest.permission.CALL_PHONE)) {
                                        LogUtil.e("没权限——2");
                                        ActivityCompat.requestPermissions(mActivity,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                1003);
                                    } else {
                                        LogUtil.e("没权限——1");
                                        ActivityCompat.requestPermissions(mActivity,
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                1003);
                                    }
                                } else {
                                    LogUtil.e("有权限");
                                    goPhone();
                                }
                            } else {
                                goPhone();
                            }
                        }
                    })
                    .setConfirmText("确定").setCancelText("取消")
                    .show();
        }
    }

    /**
     * Called only when the call permission is already granted or not requested at runtime.
     */
    protected abstract void goPhone();
}
