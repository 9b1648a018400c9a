/*
 * Wraps one static SharedPreferences, the application's default file; init must run before any get
 * or save, or sp is still null.
 */
package zxq.ytc.mylibe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 工具，使用前先 init
 */
public class PreferenceUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is taken, so the stored instance holds no Activity.
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * 没有保存过时返回 -1
     */
    public static int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public static void saveInt(String key, int value) {
        // commit writes synchronously before returning, as every save here does, so a later read
        // sees the value.
        sp.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
