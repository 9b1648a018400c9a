/*
 * Runs the offline-data refresh screen. It checks the network and, off WiFi, asks before
 * downloading. It then checks the app version and either runs first-time setup through IntThred or
 * logs in again, syncing the database or going straight to fetching the download list. The threads
 * it starts report back through the InitLister, GetDowLister and DowLister callbacks. DowThred
 * reports per-file and overall progress, which reaches the views through viewHander or
 * runOnUiThread. The fields isOver, isudata, isUpdataBase and the three counters carry state
 * between these callbacks, and the result intent's "DATA" extra tells the caller whether a
 * database sync ran.
 */
package zxq.ytc.mylibe.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.inter.DowLister;
import zxq.ytc.mylibe.inter.GetDowLister;
import zxq.ytc.mylibe.inter.InitLister;
import zxq.ytc.mylibe.threds.DowThred;
import zxq.ytc.mylibe.threds.GetDowList;
import zxq.ytc.mylibe.threds.IntThred;
import zxq.ytc.mylibe.threds.UpDataBaseThred;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.view.FlikerProgressBar;

/**
 * Implements the three listener interfaces so the threads it starts can call back into it, and is
 * the click listener for the back view.
 */
public class DowNewActivity extends BaseActivity implements InitLister, GetDowLister, DowLister, View.OnClickListener {

    public static final String TAG = "DowNewActivity";
    private SimpleDraweeView dow_img;
    private FlikerProgressBar progressWheel, dow_pro_view_two;
    private TextView ts_view;
    private LinearLayout progs_view;
    private List<GoodsBen> dowBens;
    private Intent intent;
    private TextView dow_count_text_view;
    private DowThred dowThred;
    /**
     * True whenever no download is running, so back() can close at once. It is set false just
     * before a download starts and true again when the download finishes or the storage permission
     * is denied.
     */
    boolean isOver = true;
    private String ts = "";
    /**
     * ok_count and eree_count hold the success and failure totals, and sussic_count is their sum
     * used as the main bar's position, e.g. 3 succeeded plus 1 failed puts the bar at 4.
     */
    private int sussic_count = 0, eree_count = 0, ok_count = 0;
    /**
     * Total number of files in the fetched list, shown in the count text.
     */
    private int coutn = 0;
    /**
     * Set only when login finds the local database out of date and a sync thread is started; it is
     * returned to the caller as the "DATA" extra.
     */
    private boolean isUpdataBase = false;
    /**
     * Whether files are actually downloaded once the list arrives; false when the user declined
     * the update on a non-WiFi network.
     */
    private boolean isudata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dow_new_layout);
        dow_img = findview(R.id.dow_img_view);
        progressWheel = findview(R.id.dow_prog_view_1);
        ts_view = findview(R.id.dow_text_view);
        progs_view = findview(R.id.progs_view);
        dow_count_text_view = findview(R.id.dow_count_text_view);
        dow_pro_view_two = findview(R.id.dow_prog_view_2);
        findview(R.id.dow_new_back).setOnClickListener(this);
        Uri uri = Uri.parse("res://+getActivity()" + ".getPackageName()+/" + R.drawable.dow_gif);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true)
                .build();
        dow_img.setController(draweeController);
        // With no network nothing is started; only a dialog and the status text appear.
        if (AppUtil.NetworkAvailable(this)) {
            // On the first run the update starts without asking, even on mobile data.
            if (MyLibeApplication.appInst.isOne) {
                updata(true);
            } else {
                // Any network type string other than "WIFI" makes the user choose.
                if (!AppUtil.GetNetworkType(this).equals("WIFI")) {
                    new SweetAlertDialog(this).setContentText("当前非WIFI环境,是否更新离线数据,土豪随意.")
                            .setTitleText("温馨提示").setConfirmText("我是土豪")
                            .setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            updata(true);
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Declining still runs the version check and list fetch, but with
                            // isudata false the list is only counted and nothing is downloaded.
                            updata(false);
                        }
                    }).show();
                } else
                    updata(true);
            }
        } else {
            new SweetAlertDialog(this).setContentText("请连接网络").setTitleText("温馨提示").show();
            ts_view.setText("无网络连接");
        }

    }

    /**
     * Checks the version first. If that request fails or is refused, udAppData still runs, so a
     * failed check never blocks the data update.
     */
    private void updata(final boolean isudata) {
        // Stored so that getDowSussic, which runs much later, knows whether to download.
        this.isudata = isudata;
        // Every branch of the callback below closes this dialog with DimsDialog before moving on.
        showLoadDialog(this, "版本检测中");
        ServiceImp.getversion(new Callback<ResponseT<VersionInfo, Object, Object>>() {
            @Override
            public void success(ResponseT<VersionInfo, Object, Object> objectResponseT, Response response) {
                // as on a failed request, a refused version check does not stop the data update
                if (!objectResponseT.isSucceed()) {
                    DimsDialog();
                    udAppData();
                    return;
                }
                VersionInfo versionInfo = objectResponseT.getData();
                // Versions are compared as floats. Installed 1.2 with a minimum of 1.3 forces the
                // update dialog; a minimum of 1.0 with a newest of 1.5 offers an optional update.
                float oldversion = MyLibeApplication.appInst.getVersionCode();
                float minversion = Float.parseFloat(versionInfo.getMinVersion());
                float newversion = Float.parseFloat(versionInfo.getNewVersion());
                // Below the minimum, confirming only opens URL_PATH in a viewer and udAppData is
                // not called, so no data update runs on this path.
                if (minversion > oldversion) {
                    DimsDialog();
                    new SweetAlertDialog(DowNewActivity.this).setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog
                            .OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                            intent.setData(content_url);
                            startActivity(intent);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).setConfirmText("确定").setContentText("当前版本低于最低版本请更新").show();
                } else if (newversion > oldversion) {
                    DimsDialog();
                    new SweetAlertDialog(DowNewActivity.this).setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog
                            .OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                            intent.setData(content_url);
                            startActivity(intent);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).setConfirmText("确定").setCancelText("下次更新").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener
                            () {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // isUp later decides, in case 400, whether the screen stays open when
                            // there is nothing to download.
                            MyLibeApplication.appInst.isUp = true;
                            udAppData();
                        }
                    }).setContentText("有最新版本是否更新").show();
                } else {
                    // Clearing isUp when the app is current means case 400 will close the screen
                    // if nothing needs downloading.
                    MyLibeApplication.appInst.isUp = false;
                    DimsDialog();
                    udAppData();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DimsDialog();
                udAppData();
            }
        });


    }


    private void udAppData() {
        // isOne is cleared first, so every later entry takes the login branch. IntThred reports
        // back through IntSussic or IntErre.
        if (MyLibeApplication.appInst.isOne) {
            MyLibeApplication.appInst.isOne = false;
            ts = "初始化中请稍后";
            ts_view.setText(getResources().getString(R.string.dow_ts));
            showLoadDialog(this, ts);
            final IntThred thred = new IntThred(this);
            thred.start();
        } else {
            ts = "更新中请稍后";
            showLoadDialog(this, ts);
            // Logs in again with the saved credentials and device id to get fresh login info,
            // including its update time.
            ServiceImp.login(MyLibeApplication.appInst.getLoginfo().getUsername(), MyLibeApplication.appInst.getLoginfo()
                    .getPassword(), AppUtil.getReqDeviceId(this), new Callback<ResponseT<Loginfo, Object, Object>>() {
                @Override
                public void success(ResponseT<Loginfo, Object, Object> objectResponseT, Response response) {
                    if (objectResponseT.isSucceed()) {
                        Loginfo res_info = objectResponseT.getData();
                        // The saved username and password are copied into the response before
                        // saving, so the stored login keeps them.
                        res_info.setUsername(MyLibeApplication.appInst.getLoginfo().getUsername());
                        res_info.setPassword(MyLibeApplication.appInst.getLoginfo().getPassword());
                        MyLibeApplication.appInst.saveLoginfo(res_info);
                        // When isUpdataTime returns false for the new update time, a database sync
                        // thread runs first; otherwise the download list is fetched directly.
                        if (!MyLibeApplication.appInst.isUpdataTime(MyLibeApplication.appInst.getLoginfo().getUpdateTime())) {
                            isUpdataBase = true;
                            // The sync thread gets this activity and the last saved update time.
                            UpDataBaseThred upDataBaseThred = new UpDataBaseThred(DowNewActivity.this, MyLibeApplication.appInst.getUpdataTime
                                    ());
                            upDataBaseThred.start();
                        } else {
                            Log.e(TAG, "无需同步数据库");
                            GetDowList getDowList = new GetDowList(DowNewActivity.this, DowNewActivity.this);
                            getDowList.start();
                        }
                    } else {
                        // A refused login shows the server's message and closes the screen after
                        // three one-second sleeps on a background thread.
                        DimsDialog();
                        new SweetAlertDialog(DowNewActivity.this).setTitleText("温馨提示").setConfirmText("确定").setContentText(objectResponseT
                                .getInfo() + "程序会在3秒内退出").show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 3; i++) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                finish();
                            }
                        }).start();
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // A network failure shows the timeout message and closes the dialog; the
                    // screen stays open with no further step.
                    retrofitError.printStackTrace();
                    AppUtil.showTimeOut(DowNewActivity.this);
                    DimsDialog();
                }
            });

        }
    }


    private void back() {
        // Closes at once when idle; during a download it asks first and stops the thread on
        // confirmation.
        if (isOver) {
            finish();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("警告")
                    .setContentText("离线数据未下载完成,确定停止吗?").setConfirmText("确定").setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // dowThred can still be null, for example while the permission request
                            // is pending.
                            if (dowThred != null) {
                                dowThred.stopDow();
                            }
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    }).show();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() and consumed, so the confirmation dialog can
        // intercept it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // 100: show progress, 200: refresh counts, 300: finished, 400: nothing to download, 401: download pending
    private Handler viewHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    showView();
                    break;
                case 200:
                    // Position is successes plus failures, and showView sets the maximum to the
                    // list size.
                    progressWheel.setProgress(sussic_count);
                    dow_count_text_view.setText("需要下载的文件数量:" + coutn + " 成功:" + ok_count + "失败:" + eree_count);
                    break;
                case 300:
                    gonView();
                    finish();
                    break;
                case 400:
                    // isOver is still true on this path, so back() finishes the screen immediately
                    // after the toast.
                    if (!MyLibeApplication.appInst.isUp) {
                        ts_view.setText(getResources().getString(R.string.dow_ts_1));
                        shortToast(getResources().getString(R.string.dow_ts_1));
                        back();
                    } else
                        ts_view.setText(getResources().getString(R.string.dow_ts_2));
                    break;
                case 401:
                    ts_view.setText(getResources().getString(R.string.dow_ts));
                    break;
            }
        }
    };

    @Override
    public void IntSussic() {
        Intent intent = new Intent();
        intent.putExtra("DATA", isUpdataBase);
        setResult(RESULT_OK, intent);
        MyLibeApplication.appInst.saveUpdataTime(MyLibeApplication.appInst.getLoginfo().getUpdateTime());
        GetDowList getDowList = new GetDowList(this, this);
        getDowList.start();
    }

    @Override
    public void IntErre(String st) {
        DimsDialog();
        AppUtil.showShort(this, "连接超时");
    }

    @Override
    public void getDowSussic(List<GoodsBen> list) {

        if (isUpdataBase) {
            Intent intent = new Intent();
            intent.putExtra("DATA", isUpdataBase);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        dowBens = list;
        DimsDialog();
        // A null or empty list is treated as nothing to download and goes to case 400.
        if (dowBens != null && dowBens.size() != 0) {
            coutn = dowBens.size();
            Log.e(TAG, "有需要下载文件 需要下载的文件数为" + dowBens.size());
            // The status text is updated even when isudata is false and nothing will be
            // downloaded.
            viewHander.sendEmptyMessage(401);
            if (isudata) {
                // Marked busy before the download starts, so back() asks for confirmation from
                // here on.
                isOver = false;
                viewHander.sendEmptyMessage(100);
                // Above API 22 storage access needs a runtime grant. Both rationale branches make
                // the same request with code 1003, answered in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE)) {
                            LogUtil.e("没权限——2");
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1003);
                        } else {
                            LogUtil.e("没权限——1");
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1003);
                        }
                    } else {
                        LogUtil.e("有权限");
                        dow_count_text_view.setText("需要下载的文件数量:" + coutn + " 成功:" + ok_count + "失败:" + eree_count);
                        // DowThred receives the list and this activity as its DowLister.
                        dowThred = new DowThred(this, dowBens, this);
                        dowThred.start();
                    }
                } else {
                    dow_count_text_view.setText("需要下载的文件数量:" + coutn + " 成功:" + ok_count + "失败:" + eree_count);
                    dowThred = new DowThred(this, dowBens, this);
                    dowThred.start();
                }

            }
        } else {
            Log.e(TAG, "没有需要下载文件");
            viewHander.sendEmptyMessage(400);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1003 is the only request code this screen issues.
        switch (requestCode) {
            case 1003:

                // A grant starts the download with the list kept in dowBens. A denial leaves the
                // screen without downloads, and back closes it at once.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dowThred = new DowThred(this, dowBens, this);
                    dowThred.start();
                } else {
                    // Marks the screen idle so back() closes it without asking.
                    isOver = true;
                    gonView();
                    shortToast("应用没有获取到读取内存卡权限，无法正常使用");
                }
                break;
        }
    }

    @Override
    public void DowSussic(int count) {
        // count is taken as the running total, not an increment, and the bar position is
        // recomputed from both totals.
        ok_count = count;
        sussic_count = ok_count + eree_count;
        viewHander.sendEmptyMessage(200);
    }

    @Override
    public void DowEree(int count) {
        // Same as DowSussic, but for the failure total.
        eree_count = count;
        sussic_count = ok_count + eree_count;
        viewHander.sendEmptyMessage(200);
    }

    @Override
    public void DowFilsh() {
        isOver = true;

        if (isUpdataBase) {
            Intent intent = new Intent();
            intent.putExtra("DATA", isUpdataBase);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        viewHander.sendEmptyMessage(300);
    }

    @Override
    public void onProgress(final int Progress) {
        // View updates must happen on the UI thread, so the second bar's progress is posted there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dow_pro_view_two.setProgress(Progress);
            }
        });

    }

    @Override
    public void OnStar(final int size) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dow_pro_view_two.reset();
                dow_pro_view_two.setProgress(0);
                dow_pro_view_two.setMAX_PROGRESS(size);
            }
        });

    }

    /**
     * Reached through message 100, which is sent only after dowBens is set to a non-empty list, so
     * the maximum is the file count.
     */
    private void showView() {
        dow_img.setVisibility(View.VISIBLE);
        ts_view.setText(getString(R.string.dowing_st));
        progs_view.setVisibility(View.VISIBLE);
        progressWheel.setMAX_PROGRESS(dowBens.size());

    }

    /**
     * Hides both progress bars and shows the no-download status text.
     */
    private void gonView() {
        ts_view.setText(getString(R.string.no_dow_st));
        progs_view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dow_new_back) {
            back();
        }
    }
}
