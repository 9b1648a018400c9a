/*
 * Base login screen: a subclass supplies the checkbox, both text fields and the button in setView,
 * and overrides login() to continue after a successful sign-in. A press of the button validates
 * the input. So does the keyboard's done action, or auto-login mode at start. The press then picks
 * a path from isone and the application's logout flag, and usually runs the version check in getV
 * before the server login in noiscsLon. When the network is down and a stored login exists, the
 * typed password is compared with the stored one and login() runs offline. A successful server
 * login saves the returned info, keeping the password only while the checkbox is checked.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.utils.YTC_Utils;

/**
 * 登录模板
 */

public class BaseLogIngActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Last known login info: restored from the application at start, replaced by the server reply
     * on a first or post-logout login, and blanked when a login is refused.
     */
    private Loginfo loginfo;
    private String usname;
    private String psword;
    /**
     * Stays true unless initview finds stored login info or the logout flag; while true every
     * valid press goes online and a refused login is not saved.
     */
    private boolean isone = true;
    /**
     * Mirrors the checkbox, which starts checked; decides whether the typed password is stored
     * with the login info.
     */
    private boolean ischick = true;

    /**
     * These views must be assigned by the subclass in setView, because initview dereferences them
     * right afterwards.
     */
    protected CheckBox checkBox;
    protected EditText password_view;
    protected EditText username_view;
    protected Button login_but;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView has to run first so the protected view fields are set before initview uses them.
        setView();
        initview();
    }

    /**
     * Override to set the layout and assign checkBox, password_view, username_view and login_but;
     * the default leaves them null.
     */
    protected void setView() {

    }

    @Override
    protected void initview() {
        super.initview();
        // Checked before the listener is attached, so ischick keeps its initial true without a
        // callback.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(this);
        login_but.setOnClickListener(login_lister);

        // Three start states: stored login info fills the fields and marks a returning user; the
        // logout flag marks a returning user with empty fields; otherwise it is a first login and
        // the application's isOne is set to true.
        if (MyLibeApplication.appInst.getLoginfo() != null) {
            loginfo = MyLibeApplication.appInst.getLoginfo();
            username_view.setText(loginfo.getUsername());
            password_view.setText(loginfo.getPassword());
            isone = false;
            MyLibeApplication.appInst.isOne = false;
            LogUtil.e("1");
        } else if (MyLibeApplication.appInst.isLogOutFlag()) {
            MyLibeApplication.appInst.isOne = false;
            isone = false;
            LogUtil.e("2");
        } else {
            MyLibeApplication.appInst.isOne = true;
            LogUtil.e("3");
        }
        password_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login_but.performClick();
                }
                // Returning false leaves the IME's default handling in place after the click.
                return false;
            }
        });

        // In auto-login mode the button is pressed at once, and the click handler then takes the
        // application's USERNAME and PASWORD instead of the fields.
        if(MyLibeApplication.appInst.isAutLogin){
            login_but.performClick();
        }

    }

    private View.OnClickListener login_lister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!MyLibeApplication.appInst.isAutLogin) {
                usname = username_view.getText().toString();
                psword = password_view.getText().toString();
            } else {
                usname = MyLibeApplication.appInst.USERNAME;
                psword = MyLibeApplication.appInst.PASWORD;
            }

            // The empty checks come before any network use; an empty name gets its toast even when
            // the password is empty too.
            if (TextUtils.isEmpty(usname)) {
                shortToast("请输入用户名");
            } else if (TextUtils.isEmpty(psword)) {
                shortToast("请输入密码");
            } else {
                // First login: there is no stored account to compare with, so only the online path
                // is offered.
                if (isone) {
                    LogUtil.e("4");
                    if (AppUtil.NetworkAvailable(mActivity)) {
                        getV();
                    } else {
                        ShowNoNetWortToast(mActivity);
                    }
                } else {
                    // After a logout any account may sign in online, as on a first login.
                    if (MyLibeApplication.appInst.isLogOutFlag()) {
                        LogUtil.e("5");
                        if (AppUtil.NetworkAvailable(mActivity)) {
                            getV();
                        } else {
                            ShowNoNetWortToast(mActivity);
                        }
                    } else {
                        // Returning user: the name must match the bound account, unless auto-login
                        // mode supplies it.
                        if (!MyLibeApplication.appInst.isUserName(usname) && !MyLibeApplication.appInst.isAutLogin) {
                            shortToast("请使用绑定的账号登录");
                        } else {
                            LogUtil.e("6");
                            if (AppUtil.NetworkAvailable(mActivity)) {
                                getV();
                            } else {
                                // Offline fallback: login() runs without the server only when the
                                // stored record has both name and password and the typed password
                                // matches, or auto-login mode is on.
                                if (!StringUtils.isEmpty(loginfo.getUsername()) && !StringUtils.isEmpty(loginfo.getPassword())) {
                                    if (psword.equals(loginfo.getPassword()) || MyLibeApplication.appInst.isAutLogin) {
                                        login();
                                    } else {
                                        shortToast("密码输入错误");
                                    }
                                } else {
                                    shortToast("本地无该用户信息或该账号已过期");
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Shows the loading dialog, then asks the server for version data; each outcome either goes on
     * to noiscsLon or leaves the user at an update dialog.
     */
    private void getV() {
        String ts = "登录中请稍后";
        showLoadDialog(mActivity, ts);
        ServiceImp.getversion(new Callback<ResponseT<VersionInfo, Object, Object>>() {
            @Override
            public void success(ResponseT<VersionInfo, Object, Object> objectResponseT, Response response) {
                // as on a failed request, a refused version check does not stop the login
                if (!objectResponseT.isSucceed()) {
                    noiscsLon();
                    return;
                }
                VersionInfo versionInfo = objectResponseT.getData();
                // Versions are compared as floats, so "1.10" parses to 1.1 and counts as lower
                // than "1.9".
                float oldversion = MyLibeApplication.appInst.getVersionCode();
                float minversion = Float.parseFloat(versionInfo.getMinVersion());
                float newversion = Float.parseFloat(versionInfo.getNewVersion());
                String content = versionInfo.getVersionContent();
                if (StringUtils.isEmpty(content)) {
                    content = "有最新版本";
                }
                // Below the minimum version only a confirm button that opens URL_PATH is offered,
                // so the login does not continue from here.
                if (minversion > oldversion) {
                    DimsDialog();
                    new SweetAlertDialog(mActivity).setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                            intent.setData(content_url);
                            startActivity(intent);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).setConfirmText("确定").setContentText(content).show();
                } else if (newversion > oldversion) {
                    // Newer but not required: the user may open URL_PATH, or pick the later
                    // option, which sets isUp and continues the login.
                    DimsDialog();
                    new SweetAlertDialog(mActivity).setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                            intent.setData(content_url);
                            startActivity(intent);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).setConfirmText("确定").setCancelText("下次更新").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            MyLibeApplication.appInst.isUp = true;
                            noiscsLon();
                        }
                    }).setContentText(content).show();
                } else {
                    // Up to date: the login starts directly and the loading dialog stays until its
                    // reply.
                    noiscsLon();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                retrofitError.printStackTrace();
                noiscsLon();
            }
        });
    }

    /**
     * Sends the name, password and device id to the server; the loading dialog closes on any
     * reply.
     */
    private void noiscsLon() {
        ServiceImp.login(usname, psword, AppUtil.getReqDeviceId(mActivity), new Callback<ResponseT<Loginfo, Object, Object>>() {
            @Override
            public void success(ResponseT<Loginfo, Object, Object> objectResponseT, Response response) {
                DimsDialog();
                if (objectResponseT.isSucceed()) {
                    Loginfo res_info = objectResponseT.getData();
                    // The saved record takes the entered name; the password is copied from the
                    // input only while the checkbox is checked.
                    res_info.setUsername(usname);
                    if (ischick) {
                        res_info.setPassword(psword);
                    }
                    YTC_Utils.saveLoginfo(res_info);

                    // On a first login or after logout, saveOneLoginfo makes this account the
                    // bound one; for a returning user only the stored info is refreshed.
                    if (isone) {
                        LogUtil.e("7");
                        loginfo = res_info;
                        MyLibeApplication.appInst.saveOneLoginfo(usname);
                    } else if (MyLibeApplication.appInst.isLogOutFlag()) {
                        LogUtil.e("8");
                        loginfo = res_info;
                        MyLibeApplication.appInst.saveOneLoginfo(usname);
                    }
                    login();
                } else if (objectResponseT.isDele()) {
                    if (loginfo == null)
                        loginfo = new Loginfo();
                    loginfo.setPassword("");
                    loginfo.setUsername("");
                    if (!isone)
                        YTC_Utils.saveLoginfo(loginfo);
                    shortToast(objectResponseT.getInfo());
                } else {
                    if (loginfo == null)
                        loginfo = new Loginfo();
                    loginfo.setPassword("");
                    loginfo.setUsername("");
                    if (!isone)
                        YTC_Utils.saveLoginfo(loginfo);
                    shortToast(objectResponseT.getInfo());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DimsDialog();
                // A failed request shows the timeout message and does not fall back to the offline
                // check.
                AppUtil.showTimeOut(mActivity);
            }
        });

    }

    /**
     * Hook called after a successful online or offline login; subclasses override it to move on.
     */
    protected void login() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ischick = isChecked;
    }
}
