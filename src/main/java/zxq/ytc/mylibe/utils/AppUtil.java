/*
 * Static helpers that read the active network through ConnectivityManager, read the Android ID and
 * show short toasts; each method takes the caller's Context and keeps no state.
 */
package zxq.ytc.mylibe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 网络、设备与提示相关的工具方法
 */
public class AppUtil {

    /**
     * 网络是否可用
     */
    public static boolean NetworkAvailable(Context context) {
        // A missing service counts as offline rather than throwing.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting or disconnecting reports false.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型：WIFI 时返回 "WIFI"，其它返回网络类型名（如 "MOBILE"），没有网络返回 ""
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // A null type name is mapped to an empty string, so callers never get null.
        String name = info.getTypeName();
        return name == null ? "" : name;
    }

    /**
     * 设备号（登录时用于绑定账号）
     */
    public static String getReqDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes empty, so callers can compare or store the id without a null check.
        return id == null ? "" : id;
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showTimeOut(Context context) {
        showShort(context, "连接超时");
    }
}
