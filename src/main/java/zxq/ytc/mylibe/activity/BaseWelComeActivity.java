/*
 * Splash screen that plays an animation from uri through Fresco and then decides where to go. Once
 * the image is set, or fails to load, a background thread waits time_1 (only when no login info is
 * saved) and then time_2, posting messages to a main-thread handler: 100 hides the placeholder
 * image and starts the animation, and 10012 runs welComeFilsh. welComeFilsh branches on saved
 * login info, network availability and isAutLogin. The outcomes are going to the main screen,
 * showing an account dialog, going to the login screen, or, with auto-login, checking the server
 * version and then logging in with the app-wide USERNAME and PASWORD. uri, time_1 and time_2 are
 * protected and never assigned in this class; goMain and goNextLogin are left to subclasses.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.threds.LoginThred;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.utils.YTC_Utils;

public abstract class BaseWelComeActivity extends BaseActivity {

    /**
     * Address of the splash animation, read once in onCreate when the Fresco controller is built.
     */
    protected Uri uri;
    protected SimpleDraweeView gif_viw;
    protected ImageView img;
    //动画
    protected Animatable anima;

    protected Loginfo loginfo;

    /**
     * Delays in milliseconds for the worker thread; e.g. time_1 = 1000 and time_2 = 2000 start the
     * animation after about 1 s and move on after about 3 s with no saved login, or move on after
     * 2 s with one.
     */
    protected long time_1,time_2;

    /**
     * Created as a field while the activity is constructed on the main thread, so both messages
     * are handled on the UI thread and may touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    img.setVisibility(View.GONE);
                    if(anima!=null){
                        anima.start();
                    }
                    break;
                case 10012:
                    // back may have closed the splash before its delay ran out
                    if (!isFinishing()) {
                        welComeFilsh();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        initview();

        LogUtil.e(time_1+"   "+time_2);

        // With a saved login the placeholder is hidden at once, and the worker thread below also
        // skips the time_1 wait and message 100.
        if(MyLibeApplication.appInst.getLoginfo()!=null){
            img.setVisibility(View.GONE);
        }
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                // Kept so later steps can stop the animation before leaving the
                                // splash.
                                anima = animatable;
                                // Sleeping on a separate thread keeps the UI thread free; results
                                // return only through the handler.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // Login info is checked again when the thread runs,
                                            // not when the listener was created.
                                            if(MyLibeApplication.appInst.getLoginfo()==null){
                                                Thread.sleep(time_1);
                                                handler.sendEmptyMessage(100);
                                            }
                                            Thread.sleep(time_2);
                                            handler.sendEmptyMessage(10012);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).start();

                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                // without the picture the splash still moves on after its delay
                                onFinalImageSet(id, null, null);
                            }
                        })
                        .setAutoPlayAnimations(true)
                        .build();
        // Setting the controller starts the load; every later step follows from the listener
        // callbacks above.
        gif_viw.setController(draweeController);
    }

    @Override
    protected void initview() {
        super.initview();
        gif_viw=findview(R.id.gif_viw);
        img=findview(R.id.imageView9);
    }

    private void welComeFilsh(){
        // Saved login info whose username or password is empty is treated as stopped or expired
        // and gets a dialog instead of navigation.
        if(MyLibeApplication.appInst.getLoginfo()!=null){
            if(anima!=null){
                anima.stop();
            }
            // Offline with stored credentials goes to the main screen and closes the splash.
            // Online starts LoginThred and calls goMain without waiting for it or finishing here.
            if(!AppUtil.NetworkAvailable(mActivity)){
                //没网络
                if(StringUtils.isEmpty(MyLibeApplication.appInst.getLoginfo().getUsername())||
                        StringUtils.isEmpty(MyLibeApplication.appInst.getLoginfo().getPassword())){
                    new  SweetAlertDialog(mActivity).setTitleText("温馨提示")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Confirming the dialog opens the login screen only when
                                    // auto-login is off; with auto-login it just closes the
                                    // splash.
                                    if (!MyLibeApplication.appInst.isAutLogin) {
                                        goNextLogin();
                                    } else {
                                        finish();
                                    }
                                }
                            })

                            .setContentText("当前账号已被停用或过期").show();
                }else{
                    //本地登录
                    goMain();
                    finish();
                }
            }else{
                //有网络
                if(StringUtils.isEmpty(MyLibeApplication.appInst.getLoginfo().getUsername())||
                        StringUtils.isEmpty(MyLibeApplication.appInst.getLoginfo().getPassword())){
                    new  SweetAlertDialog(mActivity).setTitleText("温馨提示")
                            .setConfirmText("确定")
                            .setContentText("当前账号已被停用或过期").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            if (!MyLibeApplication.appInst.isAutLogin) {
                                goNextLogin();
                            } else {
                                finish();
                            }
                        }
                    }).show();
                }else{
                    new LoginThred(mActivity).start();
                    goMain();
                }
            }
        }else{
            // With no saved login, auto-login sets isOne and runs the version check followed by a
            // login; otherwise the animation stops and the login screen opens.
            if(MyLibeApplication.appInst.isAutLogin){
                MyLibeApplication.appInst.isOne=true;
                Frist_Login();
            }else{
                if(anima!=null){
                    anima.stop();
                }
                goNextLogin();
            }
        }
    }
    private void Frist_Login(){
        // Offline only shows a toast, leaving the splash open with no further step.
        if(AppUtil.NetworkAvailable(mActivity)){
            ServiceImp.getversion(new Callback<ResponseT<VersionInfo, Object, Object>>() {
                @Override
                public void success(ResponseT<VersionInfo, Object, Object> objectResponseT, retrofit.client.Response response) {
                    if(!objectResponseT.isSucceed()){
                        shortToast(objectResponseT.getInfo());
                        return;
                    }
                    VersionInfo versionInfo=objectResponseT.getData();
                    // Versions compare as floats; e.g. installed 1.2 with minimum 1.3 shows a
                    // dialog that only opens URL_PATH and never logs in. Minimum 1.0 with newest
                    // 1.5 offers an update whose cancel button sets isUp and logs in. Otherwise
                    // the login runs directly.
                    float old_version=MyLibeApplication.appInst.getVersionCode();
                    // Both server version strings must parse as floats; a non-numeric value throws
                    // NumberFormatException inside this callback.
                    float min_version=Float.parseFloat(versionInfo.getMinVersion());
                    float new_version=Float.parseFloat(versionInfo.getNewVersion());
                    String contet=versionInfo.getVersionContent();
                    if(StringUtils.isEmpty(contet)){
                        contet ="有最新版本";
                    }
                    if(min_version>old_version){
                        new SweetAlertDialog(mActivity)
                                .setTitleText("温馨提示")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent=new Intent();
                                        // ACTION_VIEW with the app's URL_PATH hands the download
                                        // address to whatever app handles that link.
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmText("确定")
                                .setContentText(contet).show();

                    }else if(new_version>old_version){
                        new SweetAlertDialog(mActivity)
                                .setTitleText("温馨提示")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent=new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmText("确定")
                                .setCancelText("下次更新")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        MyLibeApplication.appInst.isUp=true;
                                        noiscsLon();
                                    }
                                })
                                .setContentText(contet).show();
                    }else{
                        noiscsLon();
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // A failed version request only shows a toast, so the splash stays on screen.
                    Toast.makeText(mActivity,"连接超时",Toast.LENGTH_LONG).show();
                }
            });
       }else{
           ShowNoNetWortToast(mActivity);
       }

    }
    /**
     * Logs in with the app-wide USERNAME and PASWORD plus this device's id, and on success goes to
     * the main screen.
     */
    private void noiscsLon(){
        ServiceImp.login(MyLibeApplication.appInst.USERNAME, MyLibeApplication.appInst.PASWORD,
                AppUtil.getReqDeviceId(mActivity), new Callback<ResponseT<Loginfo, Object, Object>>() {
                    //成功
                    @Override
                    public void success(ResponseT<Loginfo, Object, Object> loginfoResponseT, Response response) {
                        if(loginfoResponseT.isSucceed()){
                            Loginfo res_info=loginfoResponseT.getData();
                            // The returned info lacks the credentials, so they are copied in
                            // before saving. welComeFilsh treats saved info without a username or
                            // password as expired.
                            res_info.setUsername(MyLibeApplication.appInst.USERNAME);
                            res_info.setPassword(MyLibeApplication.appInst.PASWORD);
                            YTC_Utils.saveLoginfo(res_info);
                            loginfo=res_info;
                            MyLibeApplication.appInst.saveOneLoginfo(MyLibeApplication.appInst.USERNAME);
                            if(anima!=null){
                                anima.stop();
                            }
                            goMain();
                        }else{
                            //失败
                            shortToast(loginfoResponseT.getInfo());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network failure shows the timeout message and leaves the splash open.
                        AppUtil.showTimeOut(mActivity);
                    }
                });
    }

    /**
     * Called without finish() on the online and auto-login paths, so any closing of the splash is
     * up to the subclass.
     */
    protected abstract void goMain();
    protected abstract void goNextLogin();
}
