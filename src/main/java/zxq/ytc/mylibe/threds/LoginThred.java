/*
 * Logs in on a background thread after a version check and reports each outcome as a broadcast
 * with action "MYBROAD" and an int under LOGIN_FLAG_KEY. run picks the credentials and continues
 * only if the username check or auto-login allows it and the network is available. getV then
 * compares the installed version with the server's minimum and newest versions: an installed
 * version below either one sends a broadcast carrying the VersionInfo and stops there. A check
 * that passes, is refused or fails falls through to login. A successful login saves the
 * credentials, and a refused one broadcasts the server info and blanks the stored credentials.
 */
package zxq.ytc.mylibe.threds;

import android.content.Context;
import android.content.Intent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.YTC_Utils;

public class LoginThred extends Thread {

    public static final String TAG = "LoginThred";
    private Context context;
    private String usname;
    private String psword;

    public LoginThred(Context context) {
        this.context = context;
    }

    public void run() {
        super.run();

        // Auto-login takes the credentials held on the application. Otherwise they are read from
        // the saved Loginfo.
        if (MyLibeApplication.appInst.isAutLogin) {
            usname = MyLibeApplication.appInst.USERNAME;
            psword = MyLibeApplication.appInst.PASWORD;

        } else {

            Loginfo loginfo = MyLibeApplication.appInst.getLoginfo();
            usname = loginfo.getUsername();
            psword = loginfo.getPassword();

        }

        // Without a passing username check or auto-login, or without network, the thread ends with
        // no request and no broadcast.
        if (YTC_Utils.isUserName(usname, MyLibeApplication.appInst.getOneLoginfo()) || MyLibeApplication.appInst.isAutLogin) {
            if (AppUtil.NetworkAvailable(context)) {
                getV();
            }
        }

    }

    private void getV() {
        ServiceImp
                .getversion(new Callback<ResponseT<VersionInfo, Object, Object>>() {

                    @Override
                    public void success(
                            ResponseT<VersionInfo, Object, Object> objectResponseT,
                            Response response) {

                        // as on a failed request, a refused version check goes on to the login
                        if (!objectResponseT.isSucceed()) {
                            login();
                            return;
                        }
                        VersionInfo versionInfo = objectResponseT.getData();
                        // Versions are compared as floats. With an installed version of 1.2, a
                        // minimum of 1.3 sends flag 10015. A minimum of 1.0 with a newest version
                        // of 1.5 sends flag 10014. A minimum of 1.0 with a newest version of 1.2
                        // goes on to login.
                        float oldversion = YTC_Utils.getAppversion(context);
                        float minversion = Float.parseFloat(versionInfo
                                .getMinVersion());
                        float newversion = Float.parseFloat(versionInfo
                                .getNewVersion());

                        if (minversion > oldversion) {

                            // Neither update branch calls login, so logging in is left to whoever
                            // receives the broadcast.
                            Intent muser_up_v_intent = new Intent();
                            muser_up_v_intent.putExtra("LOGIN_FLAG_KEY", 10015);
                            muser_up_v_intent.setAction("MYBROAD");
                            muser_up_v_intent.putExtra("VER_KEY", versionInfo);
                            context.sendBroadcast(muser_up_v_intent);
                        } else if (newversion > oldversion) {

                            Intent need_up_v_intent = new Intent();
                            need_up_v_intent.putExtra("LOGIN_FLAG_KEY", 10014);
                            need_up_v_intent.setAction("MYBROAD");
                            need_up_v_intent.putExtra("VER_KEY", versionInfo);
                            context.sendBroadcast(need_up_v_intent);
                        } else

                        {
                            login();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        LogUtil.e(TAG, "获取版本失败");
                        // A version check that cannot be made does not block login.
                        login();

                    }
                });

    }

    private void login() {
        ServiceImp.login(usname, psword, AppUtil.getReqDeviceId(context),
                new Callback<ResponseT<Loginfo, Object, Object>>() {

                    @Override
                    public void success(
                            ResponseT<Loginfo, Object, Object> objectResponseT,
                            Response response) {

                        if (objectResponseT.isSucceed()) {
                            Loginfo res_info;
                            res_info = objectResponseT.getData();

                            // The credentials used for this request are put on the returned
                            // Loginfo before saving, so the saved record holds them.
                            res_info.setUsername(usname);
                            res_info.setPassword(psword);
                            YTC_Utils.saveLoginfo(res_info);

                            Intent login_sussic = new Intent();
                            login_sussic.putExtra("LOGIN_FLAG_KEY", 10013);
                            login_sussic.setAction("MYBROAD");
                            context.sendBroadcast(login_sussic);

                        } else {

                            // The server's refusal text travels with the broadcast under INFO_KEY.
                            Intent login_fail = new Intent();
                            login_fail.putExtra("INFO_KEY", objectResponseT.getInfo());
                            login_fail.putExtra("LOGIN_FLAG_KEY", 10016);
                            login_fail.setAction("MYBROAD");
                            context.sendBroadcast(login_fail);

                            // If there is no stored Loginfo, an empty one is created, so the
                            // blanked credentials are always saved.
                            Loginfo loginfo = MyLibeApplication.appInst.getLoginfo();
                            if (loginfo == null) {
                                loginfo = new Loginfo();
                            }
                            loginfo.setPassword("");
                            loginfo.setUsername("");
                            YTC_Utils.saveLoginfo(loginfo);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A network failure is only logged; no broadcast is sent, so no receiver
                        // is told.
                        LogUtil.e(TAG, "登录失败");

                    }
                });
    }

}
