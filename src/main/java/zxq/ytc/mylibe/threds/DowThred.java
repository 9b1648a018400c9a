/*
 * Downloads one image per GoodsBen, one after another, through DLManager, and writes each saved
 * file path back to the database. The run loop wakes every 500 ms and calls dow only while no
 * download is in flight (isStar false). The download callbacks then move dow_index on, count
 * successes or errors, report them to DowLister and clear isStar so the loop starts the next item.
 * The loop and the callbacks share this state. When the index passes the end, isover stops the
 * loop and DowFilsh is reported; stopDow ends the loop without that report.
 */
package zxq.ytc.mylibe.threds;

import android.content.Context;
import android.util.Log;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.SimpleDListener;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.SubImages;
import zxq.ytc.mylibe.inter.DowLister;
import zxq.ytc.mylibe.utils.FileUtil;
import zxq.ytc.mylibe.utils.LogUtil;

public class DowThred extends Thread {
    public static final String TAG = "DowThred";
    /**
     * Index of the item being downloaded. It is advanced by onFinish, onError or the catch in dow,
     * and stopDow reads it to find the URL to stop.
     */
    private int dow_index = 0;
    private int count = 0;
    /**
     * Running totals handed to DowLister.DowSussic and DowEree respectively.
     */
    private int ok_count = 0;
    private int eree_count = 0;
    // set by the download callbacks and polled by run
    private volatile boolean isover = false;

    /**
     * Prefix joined to each item's getImage() to form the download URL.
     */
    private String path = "";

    /**
     * True while a download is in flight, so run never starts a second one until a callback or the
     * catch clears it.
     */
    private volatile boolean isStar = false;
    private boolean isone = true;
    /**
     * Set only by stopDow; it ends the run loop without DowFilsh being called.
     */
    private volatile boolean isstop = false;

    private DowLister dowLister;

    private List<GoodsBen> dowsbens;

    private float Lith = 0;
    private int dw_lith = 0;

    private Context context;

    public DowThred(DowLister dowLister, List<GoodsBen> dowsbens, Context context) {
        this.dowLister = dowLister;
        this.dowsbens = dowsbens;
        this.context = context;

        path = MyLibeApplication.appInst.getImageserver();
        count = dowsbens.size();
        Log.e(TAG, "需要下载总文件数为" + count + " 图片或服务器主机地址：" + path);

    }

    @Override
    public void run() {
        // 每次只启动一个下载，上一个结束后再开始下一个
        while (!isover && !isstop) {
            try {
                // An interruption is only printed, and the loop goes on polling.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isStar) {
                isStar = true;
                dow();
            }
        }
        // Reached after either flag ends the loop, but only a finished batch reports DowFilsh.
        if (isover) {
            dowLister.DowFilsh();
        }

    }

    /**
     * The stop URL is built the same way as in dow, so it names the current item's task. An index
     * already past the end throws, and that exception is caught and printed.
     */
    public void stopDow() {
        isstop = true;
        try {
            if (dowsbens != null && dowsbens.size() > 0) {
                DLManager.getInstance(context).dlStop(path
                        + dowsbens.get(dow_index).getImage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    private void dow() {
        try {
            // An empty list, or an index past the end, goes to the else branch and marks the batch
            // over.
            if (dow_index < dowsbens.size()) {
                // The extension is taken from the last dot through the end, so "a/pic.jpg" gives
                // ".jpg". A path with no dot makes lastIndexOf return -1, and the substring then
                // throws StringIndexOutOfBoundsException, which the IndexOutOfBoundsException
                // catch below handles.
                String type = dowsbens.get(dow_index).getImage()
                        .substring(
                                dowsbens.get(dow_index).getImage()
                                        .lastIndexOf("."),
                                dowsbens.get(dow_index).getImage()
                                        .length());

                String file_name;
                // Sub-images are named by sub-attachment ID and other items by product ID, so
                // product 42 with ".jpg" is saved as "42.jpg".
                if (dowsbens.get(dow_index).isSubImags()) {
                    file_name = dowsbens.get(dow_index).getSubAttachmentId() + type;
                } else {
                    file_name = dowsbens.get(dow_index).getProductId()
                            + type;
                }
                DLManager.getInstance(context).dlStart(
                        path
                                + dowsbens.get(dow_index)
                                .getImage(),
                        FileUtil.DOWNLOADFILE,
                        file_name,
                        new SimpleDListener() {
                            @Override
                            public void onStart(String fileName, String realUrl,
                                                int fileLength) {
                                MobclickAgent.onEvent(context, "ss1");
                                // The file length is passed on so the listener can size its
                                // progress display.
                                dowLister.OnStar(fileLength);

                                if (dowsbens.get(dow_index)
                                        .isSubImags()) {
                                    Log.e(TAG, "开始下载第_多图"
                                            + (dow_index + 1)
                                            + " 对应ID"
                                            + dowsbens
                                                    .get(dow_index)
                                                    .getSubAttachmentId());
                                } else {
                                    Log.e(TAG, "开始下载第"
                                            + (dow_index + 1)
                                            + " 对应ID"
                                            + dowsbens
                                                    .get(dow_index)
                                                    .getProductId());
                                }

                            }

                            @Override
                            public void onProgress(int progress) {
                                super.onProgress(progress);
                                dowLister.onProgress(progress);
                            }

                            @Override
                            public void onFinish(File file) {
                                Log.e(TAG, "onFinish---->地址" + file.toString());
                                // 保存信息到数据库
                                GoodsBen ls_ben = dowsbens
                                        .get(dow_index);

                                if (ls_ben.isSubImags()) {
                                    // A sub-image is stored in its own SubImages row, looked up by
                                    // sub-attachment and class ID. Other items store the path on
                                    // the GoodsBen itself.
                                    SubImages sub_lsben = DBUtils.getSubImages(
                                            ls_ben.getSubAttachmentId(),
                                            ls_ben.getClassId());

                                    sub_lsben.setUserFilePath(file.toString());
                                    sub_lsben.setUpdated(false);
                                    DBUtils.saveSubImages(sub_lsben);

                                } else {
                                    ls_ben.setImageUpdated(false);
                                    ls_ben.setFile_path(file.toString());
                                    DBUtils.saveGoodsBen(ls_ben);
                                }

                                // The index is advanced and isover set before isStar is cleared,
                                // so the next poll of run sees the new state.
                                dow_index++;
                                ok_count++;
                                dowLister.DowSussic(ok_count);
                                if (dow_index >= dowsbens
                                        .size()) {
                                    Log.e(TAG, "下载已经完成跳出循环");
                                    isover = true;
                                }
                                isStar = false;

                            }

                            @Override
                            public void onError(int status, String error) {
                                Log.e(TAG, error + " status=" + status);
                                // A failed file is counted and skipped in the same way as a
                                // success, so one bad URL does not halt the batch.
                                dow_index++;
                                eree_count++;
                                dowLister.DowEree(eree_count);
                                if (dow_index >= dowsbens
                                        .size()) {
                                    Log.e(TAG, "下载已经完成跳出循环");
                                    isover = true;
                                }
                                isStar = false;
                            }
                        });

            } else {
                // nothing (left) to download
                isover = true;
            }
        }catch (IndexOutOfBoundsException e){
            // An item whose image string caused an index error is logged, counted as an error and
            // skipped, as in onError.
            LogUtil.e(dowsbens.get(dow_index).getImage()+"  错误地址");
            e.printStackTrace();
            dow_index++;
            eree_count++;
            dowLister.DowEree(eree_count);
            if (dow_index >= dowsbens
                    .size()) {
                Log.e(TAG, "下载已经完成跳出循环");
                isover = true;
            }
            isStar = false;

        }
    }

}
