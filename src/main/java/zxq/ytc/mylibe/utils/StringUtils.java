/*
 * Null-tolerant emptiness check, lenient int parsing and formatting of the current time.
 */
package zxq.ytc.mylibe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或 "" 都算空
     */
    public static boolean isEmpty(String st) {
        return st == null || st.length() == 0;
    }

    /**
     * 转 int，空串或不是数字时返回 0
     */
    public static int toInt(String st) {
        if (isEmpty(st)) {
            return 0;
        }
        try {
            // Surrounding blanks are trimmed: " 42 " gives 42, while "4.2", "abc" or "3000000000",
            // too big for int, give 0.
            return Integer.parseInt(st.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 当前时间，按 pattern 格式化，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDataTime(String pattern) {
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
