/*
 * Sets up app-wide services when the process starts and then acts as a shared holder for app
 * state. onCreate fills the static instance and context, reads the app label, and initialises
 * xUtils, PreferenceUtil, FileUtil, Fresco and Bugly in that order. Login details are kept as JSON
 * through PreferenceUtil. The data version and update time go to the default SharedPreferences.
 * Open activities are tracked in a list used as a stack, and many public flags are shared state
 * for other screens to read and set.
 */
package zxq.ytc.mylibe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.Gson;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.utils.CODE;
import zxq.ytc.mylibe.utils.FileUtil;
import zxq.ytc.mylibe.utils.ImagePipelineConfigUtils;
import zxq.ytc.mylibe.utils.PreferenceUtil;
import zxq.ytc.mylibe.utils.StringUtils;

public class MyLibeApplication extends Application {

    /**
     * Null until onCreate assigns it, so static callers must run after the application is created.
     */
    public static MyLibeApplication appInst; // Application 实例
    public static String SHAR_ST = "我已在这里买到称心如意的家具。点击下载，更快获得精致产品。";
    /**
     * Application context
     */
    public static Context applicationContext;
    public DbManager.DaoConfig daoConfig;
    public String bot_st = null;

    public boolean isshowAllFlag = true;
    public boolean isallflag = true;
    public boolean gwc_isshow = true;//购车是否显示按钮
    public String CompanyID = "";
    public String URL_PATH = "http://a.app.qq.com/o/simple.jsp?pkgname=";
    public String USERNAME = "";
    public String PASWORD = "";
    protected String BUG_ID = "";
    public String app_name = "";

    public boolean isopenSubImages  =false;
    /**
     * The last entry is treated as the current activity, and exit() finishes entries from the end.
     */
    private List<Activity> mActivities = new ArrayList();
    /**
     * Stays -1 until onCreate loads the stored ORD_ID value.
     */
    public int order_id = -1;
    public boolean isshopCarUp = false;
    public int w = 0;
    public int h = 0;
    public double BS =1.3;//用于放大的倍数


    public boolean isAutLogin = false;//是否为编辑人员

    public boolean isOne = false;//是不是第一次导入数据库

    public boolean isout = false;//是否是输完量

    public boolean isUp = false;//是否需要更新数据库

    public boolean isKT = false;//是不是开天

    public boolean isUpAll = false;//是否全部更新数据

    public boolean isTong = false;//是否同步数据库中

    public boolean log_out_is_updatabase = false;//退出登录时是否触发更新数据库


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so the instance is already reachable while the later initialisation
        // steps run.
        appInst = this;
        // 初始化app name

        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(this.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // The label comes from the ApplicationInfo looked up just above.
        app_name = (String) pm.getApplicationLabel(ai);
        bot_st=getString(R.string.bot_text_1);

        x.Ext.init(this);
        x.Ext.setDebug(false); // true 输出调试日志

        applicationContext = this;
        // PreferenceUtil is initialised here, ahead of the ORD_ID and SHORP_CAR_UP reads below.
        PreferenceUtil.init(this);
        FileUtil.init(this);

        //设置隐藏图片
        FileUtil.hideMediaFile();

        order_id = PreferenceUtil.getInt("ORD_ID");
        isshopCarUp = PreferenceUtil.getBoolean("SHORP_CAR_UP", false);

        ImagePipelineConfig config = ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this);
        Fresco.initialize(this, config);

        // Uses BUG_ID as it stands at this point, which is an empty string unless it was changed
        // earlier.
        Bugly.init(getApplicationContext(), BUG_ID, false);
    }

    protected void initDataBase(){

    }

    public Loginfo getLoginfo() {
        String st = PreferenceUtil.getString(CODE.KEY_LOGINFO);
        // An empty stored string gives null. Otherwise the JSON is parsed back into a Loginfo.
        return StringUtils.isEmpty(st) ? null : new Gson().fromJson(st, Loginfo.class);
    }

    public void saveLoginfo(Loginfo info) {
        // Replaces the whole stored record with the JSON form of info.
        PreferenceUtil.saveString(CODE.KEY_LOGINFO, new Gson().toJson(info));
    }

    public void saveOneLoginfo(String Username) {
        PreferenceUtil.saveString(CODE.ONE_KEY, Username);
    }

    public String getOneLoginfo() {
        String st = PreferenceUtil.getString(CODE.ONE_KEY);
        return st;
    }

    public boolean isLogOutFlag() {
        return PreferenceUtil.getBoolean("LOG_OUT_KEY", false);
    }

    public void setLogOutFlag(boolean flag) {
        PreferenceUtil.saveBoolean("LOG_OUT_KEY", flag);
    }

    public boolean isUserName(String Username) {
        // Accepts any name while no username is saved. For example, with "u1" saved, "u1" gives
        // true and "u2" gives false.
        return StringUtils.isEmpty(getOneLoginfo()) ? true : Username.equals(getOneLoginfo());
    }

    public void addactivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity){
        mActivities.remove(activity);
    }

    public String getImageserver() {
        Loginfo loginfo = getLoginfo();
        // Calls straight through on the result of getLoginfo, so login info must already be saved.
        return loginfo.getImageServer();
    }

    public Activity getCurrentActivity() {
        // Returns the most recently added activity still in the list, or null when the list is
        // empty.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 退出应用
     */
    public void exit() {
        while (mActivities.size() > 0) {
            // Each activity is removed before finish is called, so the list shrinks on every pass
            // and newest activities close first.
            Activity activity = mActivities.remove(mActivities.size() - 1);
            activity.finish();
        }
    }

    //数据库版本 --begin

    /**
     * 保存数据库的版本号
     *
     * @param version
     */
    public void saveVersion(String version) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyLibeApplication.this.getApplicationContext());
        // commit writes synchronously and returns success, and the log line is written only when
        // it succeeds.
        if (sp.edit().putString("VERSION", version).commit())
            Log.e("数据版本保存成功", "version=" + version);
    }

    /**
     * 读取当前激活的版本号。
     *
     * @return
     */
    public float getVersionCode() {
        // Keeps "0" if the package lookup fails, which makes the result 0.0. A versionName of
        // "1.2" gives 1.2f.
        String versionName = "0";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Float.parseFloat(versionName);
    }

    /*
    * 取数据库版本
    * */
    public String getVersion() {

        SharedPreferences sb = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns "" when no version has been saved yet.
        return sb.getString("VERSION", "");
    }

    /**
     * 保存数据更新时间
     *
     * @param time
     */
    public void saveUpdataTime(String time) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyLibeApplication.this.getApplicationContext());
        if (sp.edit().putString("UPDATATIME", time).commit())
            Log.e("数据更新时间保存成功", "version=" + time);
    }

    /*
    * 取数据更新时间
    * */
    public String getUpdataTime() {

        SharedPreferences sb = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns "" until saveUpdataTime has stored a value.
        return sb.getString("UPDATATIME", "");
    }

    /**
     * 本地数据更新时间是否与服务器一致
     *
     * @param time 服务器的数据更新时间
     * @return
     */
    public boolean isUpdataTime(String time) {
        boolean flag;
        // With no stored time the result is false, so it never counts as matching. With "t1"
        // stored and the server sending "t1", it returns true.
        if (StringUtils.isEmpty(getUpdataTime()))
            flag = false;
        else {
            Log.e("本地数据库版本", getUpdataTime());
            flag = getUpdataTime().equals(time);
        }
        return flag;
    }
    //end

}
