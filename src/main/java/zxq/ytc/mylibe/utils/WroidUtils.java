/*
 * Classifies office and PDF extensions into type codes and opens a local document in an external
 * viewer: openWps wraps the file in a FileProvider content uri, derives its MIME type from the
 * extension through getMimeType, and starts an ACTION_VIEW intent, showing a toast when no app can
 * handle it.
 */
package zxq.ytc.mylibe.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * 文档（word、ppt、excel、pdf）工具
 */
public class WroidUtils {

    /**
     * 按后缀（带点，如 ".pdf"）判断文档类型：1 word、2 ppt、3 excel、4 pdf，其它 0
     */
    public static int getWpsType(String ext) {
        if (ext == null) {
            return 0;
        }
        // Lower-casing makes the match case-insensitive, so ".PDF" gives 4.
        String st = ext.toLowerCase(Locale.ROOT);
        if (st.equals(".doc") || st.equals(".docx")) {
            return 1;
        } else if (st.equals(".ppt") || st.equals(".pptx")) {
            return 2;
        } else if (st.equals(".xls") || st.equals(".xlsx")) {
            return 3;
        } else if (st.equals(".pdf")) {
            return 4;
        }
        return 0;
    }

    /**
     * 用能打开该文档的应用（WPS 等）打开本地文件
     */
    public static void openWps(String path, Context context) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a non-Activity context; the read grant lets the viewer
        // open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // a file:// uri may not leave the app (API 24+): the viewer gets it through the FileProvider
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                getMimeType(path));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtil.showShort(context, "没有可以打开该文件的应用");
        }
    }

    private static String getMimeType(String path) {
        int index = path.lastIndexOf(".");
        // The extension runs from the last dot to the end: "/docs/Report.DOCX" gives ".docx"; a
        // path with no dot falls to the default.
        String ext = index < 0 ? "" : path.substring(index).toLowerCase(Locale.ROOT);
        switch (ext) {
            case ".doc":
                return "application/msword";
            case ".docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case ".ppt":
                return "application/vnd.ms-powerpoint";
            case ".pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case ".xls":
                return "application/vnd.ms-excel";
            case ".xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case ".pdf":
                return "application/pdf";
            default:
                // Unknown extensions leave the type open, so any viewer may offer itself.
                return "*/*";
        }
    }
}
