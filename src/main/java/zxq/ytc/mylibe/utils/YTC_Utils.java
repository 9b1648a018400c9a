/*
 * Static helpers for login info and the installed version; saveLoginfo only delegates to the
 * application instance, so appInst must be set.
 */
package zxq.ytc.mylibe.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.data.Loginfo;

/**
 * 登录信息、版本等工具
 */
public class YTC_Utils {

    public static void saveLoginfo(Loginfo info) {
        MyLibeApplication.appInst.saveLoginfo(info);
    }

    /**
     * 与 MyLibeApplication.isUserName 同样的规则：没有绑定的用户名时都可以，否则必须一致
     */
    public static boolean isUserName(String username, String oneName) {
        // oneName null accepts any username, even null; oneName "a" accepts "a" and rejects "b".
        return StringUtils.isEmpty(oneName) ? true : oneName.equals(username);
    }

    /**
     * 当前应用版本（versionName 转 float，如 "2.1" 为 2.1）
     */
    public static float getAppversion(Context context) {
        // Stays "0" when the package lookup fails, giving 0.0.
        String versionName = "0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Float.parseFloat(versionName);
    }
}
