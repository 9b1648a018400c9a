/*
 * init resolves and creates the download directory and publishes its path in the static
 * DOWNLOADFILE, which hideMediaFile reads, so init must run first.
 */
package zxq.ytc.mylibe.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    public static String DOWNLOADFILE;//下载文件保存目录

    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DOWNLOADFILE = dir.getAbsolutePath();
    }

    /**
     * 在下载目录放 .nomedia，图库不扫描下载的图片
     */
    public static void hideMediaFile() {
        File file = new File(DOWNLOADFILE, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isfile(String path) {
        // Null paths, missing paths and directories all give false.
        return path != null && new File(path).isFile();
    }
}
