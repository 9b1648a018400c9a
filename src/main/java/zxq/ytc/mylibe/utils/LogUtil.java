/*
 * Error-level logging under tag YTC or a given tag; String.valueOf logs a null message as "null".
 */
package zxq.ytc.mylibe.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "YTC";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
