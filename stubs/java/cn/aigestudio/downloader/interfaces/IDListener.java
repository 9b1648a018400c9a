// Stand-in for cn.aigestudio.downloader.interfaces.IDListener (MultiThreadDownloader, not on Maven
// Central): callbacks of one download, called on the download thread.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public interface IDListener {
    void onPrepare();

    void onStart(String fileName, String realUrl, int fileLength);

    /** progress: bytes written so far. */
    void onProgress(int progress);

    /** progress: bytes written when the download was stopped. */
    void onStop(int progress);

    void onFinish(File file);

    void onError(int status, String error);
}
