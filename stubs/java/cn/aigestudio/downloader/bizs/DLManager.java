// Stand-in for cn.aigestudio.downloader.bizs.DLManager (MultiThreadDownloader, not on Maven Central):
// downloads one url into dir/fileName on a background thread with HttpURLConnection (a single
// connection, no resume) and reports to an IDListener on that thread.
package cn.aigestudio.downloader.bizs;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import cn.aigestudio.downloader.interfaces.IDListener;

public final class DLManager {
    /** status passed to onError when the connection or the file write fails. */
    public static final int ERROR_IO = 0;

    private static DLManager sManager;

    private final Context context;
    private final Map<String, Task> tasks = new HashMap<String, Task>();

    private DLManager(Context context) {
        this.context = context;
    }

    public static synchronized DLManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DLManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sManager;
    }

    public void dlStart(String url, String dirPath, String fileName, IDListener listener) {
        Task task = new Task(url, dirPath, fileName, listener);
        synchronized (tasks) {
            Task old = tasks.get(url);
            if (old != null) {
                old.stopped = true;
            }
            tasks.put(url, task);
        }
        new Thread(task, "DLManager").start();
    }

    /** Stops the download of this url; its listener gets onStop. */
    public void dlStop(String url) {
        synchronized (tasks) {
            Task task = tasks.get(url);
            if (task != null) {
                task.stopped = true;
            }
        }
    }

    private void finished(Task task) {
        synchronized (tasks) {
            if (tasks.get(task.url) == task) {
                tasks.remove(task.url);
            }
        }
    }

    private final class Task implements Runnable {
        final String url;
        final String dirPath;
        final String fileName;
        final IDListener listener;
        volatile boolean stopped;

        Task(String url, String dirPath, String fileName, IDListener listener) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public void run() {
            File file = new File(dirPath, fileName);
            HttpURLConnection conn = null;
            int done = 0;
            try {
                listener.onPrepare();
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setInstanceFollowRedirects(true);
                int status = conn.getResponseCode();
                if (status >= 400) {
                    listener.onError(status, "HTTP " + status + " " + url);
                    return;
                }
                if (stopped) {
                    listener.onStop(0);
                    return;
                }
                listener.onStart(fileName, conn.getURL().toString(), conn.getContentLength());
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (stopped) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        listener.onProgress(done);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (stopped) {
                    // Unlike the library, which keeps the partial data so that a stopped download
                    // can resume, this stub deletes the partial file when a download is stopped,
                    // so starting the same url again begins at byte 0.
                    file.delete();
                    listener.onStop(done);
                } else {
                    listener.onFinish(file);
                }
            } catch (IOException e) {
                file.delete();
                listener.onError(ERROR_IO, e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                finished(this);
            }
        }
    }
}
