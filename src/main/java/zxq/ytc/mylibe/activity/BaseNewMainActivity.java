/*
 * Runs a main screen built around a paging carousel of menu entries loaded from the local
 * database, with a search field and three top buttons. Subclasses fill in ids, the logo, the
 * back-press text and the target screens in setID and setGoNextActivity before any view is looked
 * up. They build or refresh the pager adapter in setAdapter and upAdapter, and react to the
 * selected page in setIndex. On first run the download screen opens before the carousel is set up,
 * and results from the download and sync screens reload the menus. A receiver on the "MYBROAD"
 * action turns login and version results into dialogs, a database sync, an offline-download check
 * or a timed exit.
 */
package zxq.ytc.mylibe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.inter.GetDowLister;
import zxq.ytc.mylibe.threds.GetDowList;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.view.ClipViewPager;
import zxq.ytc.mylibe.view.ScalePageTransformer;

public abstract class BaseNewMainActivity extends BaseActivity implements GetDowLister, View.OnClickListener {
    protected ClipViewPager mViewPager;
    private ImageView top_logo_view;
    private View seach_root_view;
    private View top_but_3;
    private View top_but_2;
    private View top_but_1;
    /**
     * Screen y position of the pager, captured once on the first window focus; 0 means not yet
     * measured, and touches on the container above this line are dropped.
     */
    private float y = 0;
    protected List<MenuBen> menuBens;
    /**
     * Page to centre on at start: half the number of pager widths that fit across the container,
     * set in onWindowFocusChanged.
     */
    private int select_index = 0;
    private MyBroadcastReceiver myBroadcastReceiver;
    private String prams = "";
    /**
     * The search, more and shopping screens are opened by onClick and are set by subclasses in
     * setGoNextActivity.
     */
    protected Class<?> searchActivity;
    protected Class<?> moreActivity;
    protected Class<?> shopCarActivity;
    /**
     * Drawable id for the top logo; getView applies it right after setID, so it must be set there.
     */
    protected int top_logo_view_id;
    /**
     * True for 2000 ms after the first back press; a second press inside that window exits.
     */
    private boolean mBackClick = false;
    protected String click_again_exit;
    /**
     * Position of the selected page, written by swipes and by selectPager just before setIndex is
     * called, so subclasses can read it there.
     */
    protected int index = 0;
    /**
     * Repeats the login off the UI thread; started when the user postpones an update in the 10014
     * dialog.
     */
    private Runnable log_run = new Runnable() {
        @Override
        public void run() {
            login();
        }
    };
    private String usname = "";
    private String psword = "";
    /**
     * Stored login record, read in login only when auto login is off and reused on failure to
     * blank the saved credentials.
     */
    private Loginfo loginfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmain_layout);
        // setID and setGoNextActivity must run before getView, which reads top_logo_view_id, and
        // before any click reaches onClick.
        setID();
        setGoNextActivity();
        getView();
        registerBroadCast();
        // On first run the pager is left unconfigured until the download screen returns RESULT_OK
        // for request 1002, which then calls initFindView.
        if (MyLibeApplication.appInst.isOne) {
            LogUtil.e("第一次登录自动跳转到下载页面");
            goDow(1002);
        } else {
            initFindView();
        }
    }


    private void getView() {
        mViewPager = findview(R.id.viewpager);
        top_logo_view = findview(R.id.top_logo_view);
        seach_root_view = findview(R.id.seach_root_view);
        top_but_3 = findview(R.id.top_but_3);
        top_but_2 = findview(R.id.top_but_2);
        top_but_1 = findview(R.id.top_but_1);
        seach_root_view.setOnClickListener(this);
        top_but_3.setOnClickListener(this);
        top_but_2.setOnClickListener(this);
        top_but_1.setOnClickListener(this);
        top_logo_view.setImageResource(top_logo_view_id);
    }

    private void initFindView() {
        mViewPager.setSpeedScroller(100);
        mViewPager.setPageMargin(10);
        mViewPager.setPageMargin(-100);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        // The container is wider than the pager, so its touches are forwarded to the pager and
        // swipes on the visible neighbour pages scroll it; touches above y are dropped, and while
        // y is still 0 every touch is forwarded.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getY() >= y ? mViewPager.dispatchTouchEvent(event) : false;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("" + position);
                // Stored before setIndex so the subclass sees the new page.
                index = position;
                setIndex();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With no stored menus no adapter is set here; a later reload goes through upAdapter
        // instead.
        menuBens = DBUtils.getNewButtonMenus();
        if (menuBens != null && menuBens.size() > 0) {
            setAdapter();
        }
    }

    private void registerBroadCast() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MYBROAD");
        // only this app's own broadcasts reach it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcastReceiver, filter);
        }
    }


    @Override
    public void getDowSussic(List<GoodsBen> list) {
        // Called with the goods still waiting for download; an empty or null list only logs, and
        // without a network no prompt is shown.
        if (list == null || list.size() == 0) {
            LogUtil.e("没有需要下载文件");

        } else {
            LogUtil.e("有需要下载文件 需要下载的文件数为" + list.size());
            if (AppUtil.NetworkAvailable(mActivity)) {
                // Dialogs must be built on the UI thread, so the prompt is posted there;
                // confirming opens the download screen, and cancel just closes it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SweetAlertDialog(mActivity)
                                .setTitleText("温馨提示")
                                .setContentText("检测到有离线数据未下载是否下载")
                                .setConfirmText("确定").setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        startActivity(new Intent(mActivity, DowNewActivity.class));
                                    }
                                }).show();
                    }
                });
            }

        }
    }

    private void login() {
        // Credentials come either from the application's fixed auto-login values or from the
        // stored login record; the outcome is sent as a MYBROAD broadcast that MyBroadcastReceiver
        // handles.
        if (MyLibeApplication.appInst.isAutLogin) {
            usname = MyLibeApplication.appInst.USERNAME;
            psword = MyLibeApplication.appInst.PASWORD;

        } else {
            loginfo = MyLibeApplication.appInst.getLoginfo();
            usname = loginfo.getUsername();
            psword = loginfo.getPassword();

        }

        ServiceImp.login(usname, psword, AppUtil.getReqDeviceId(mActivity), new Callback<ResponseT<Loginfo, Object, Object>>() {
            @Override
            public void success(ResponseT<Loginfo, Object, Object> objectResponseT, Response response) {
                if (objectResponseT.isSucceed()) {
                    Loginfo res_info = objectResponseT.getData();
                    // Credentials that were used are copied into the saved record so a later login
                    // without auto login can read them back.
                    res_info.setUsername(usname);
                    res_info.setPassword(psword);
                    MyLibeApplication.appInst.saveLoginfo(res_info);
                    Intent login_sussic = new Intent();
                    // 10013 makes the receiver decide between a database sync and the
                    // offline-download check.
                    login_sussic.putExtra("LOGIN_FLAG_KEY", 10013);
                    login_sussic.setAction("MYBROAD");
                    sendBroadcast(login_sussic);
                } else {
                    Intent login_fail = new Intent();
                    login_fail.putExtra("INFO_KEY", objectResponseT.getInfo());
                    // 10016 makes the receiver show the server message and close this screen after
                    // three seconds.
                    login_fail.putExtra("LOGIN_FLAG_KEY", 10016);
                    login_fail.setAction("MYBROAD");
                    sendBroadcast(login_fail);
                    // With auto login, loginfo was never read, so a fresh record is made; saving
                    // it with blank credentials clears the stored ones.
                    if (loginfo == null) {
                        loginfo = new Loginfo();
                    }
                    loginfo.setPassword("");
                    loginfo.setUsername("");
                    MyLibeApplication.appInst.saveLoginfo(loginfo);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network failures only log and send no broadcast, so no dialog appears.
                LogUtil.e("登录失败");
            }
        });
    }

    /**
     * The request code picks the follow-up in onActivityResult: 1002 sets up the pager, 1001
     * reloads the menus.
     */
    private void goDow(int flag) {
        startActivityForResult(new Intent(this, DowNewActivity.class), flag);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_but_1) {
            startActivity(new Intent(mActivity, shopCarActivity));
        } else if (id == R.id.top_but_2) {
            // For 1003 the menus are reloaded only when the download screen returns a true DATA
            // extra.
            startActivityForResult(new Intent(mActivity, DowNewActivity.class), 1003);
        } else if (id == R.id.top_but_3) {
            startActivity(new Intent(mActivity, moreActivity));
        } else if (id == R.id.seach_root_view) {
            startActivity(new Intent(mActivity, searchActivity));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are not known in onCreate; since y stays 0 until set below, this block runs on the
        // first focus after layout.
        if (y == 0) {
            int h = mViewPager.getHeight();
            // Pages get a 2:3 width to height shape, e.g. a height of 900 gives a width of 600.
            int w = (int) (h / 1.5f);
            mViewPager.getLayoutParams().width = w;
            // Container width over pager width, halved with integer division, picks the middle
            // slot; e.g. 1800 / 600 = 3, then 3 / 2 = 1.
            select_index = findViewById(R.id.page_container).getWidth() / mViewPager.getWidth() / 2;
            selectPager();
            // Set last, so the container's touch filter forwards every touch until this point.
            y = mViewPager.getY();
        }
    }

    private void selectPager() {
        // Fewer than three menus leave the pager on its current page, and setIndex is not called.
        if (menuBens == null || menuBens.size() < 3) {
            return;
        }
        // Short lists centre on their middle item instead; e.g. 5 menus with select_index 3 gives
        // 5 < 6, so page 5 / 2 = 2.
        if (menuBens.size() < select_index * 2) {
            mViewPager.setCurrentItem(menuBens.size() / 2, false);
            index = menuBens.size() / 2;
        } else {
            mViewPager.setCurrentItem(select_index, false);
            index = select_index;
        }
        setIndex();
    }

    /**
     * Runs first in onCreate, before the layout is set; the logo id and click_again_exit are read
     * from fields filled here.
     */
    public abstract void setID();

    /**
     * Called after index changes, both on swipes and from selectPager.
     */
    public abstract void setIndex();

    /**
     * Called from initFindView only when menuBens has items.
     */
    public abstract void setAdapter();

    /**
     * Runs before getView; fills searchActivity, moreActivity and shopCarActivity for onClick.
     */
    public abstract void setGoNextActivity();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled first-run download leaves the
        // pager unconfigured.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    LogUtil.e("初始化完成");
                    initFindView();
                    break;
                case 1001:
                    LogUtil.e("数据库同步完成");
                    upDataBase();
                    break;
                case 1003:
                    if (data != null && data.getBooleanExtra("DATA", false)) {
                        LogUtil.e("数据库同步完成 DOWSUSSIC_ONE_2");
                        upDataBase();
                    }
                    break;
            }
        }
    }

    /**
     * With no stored menus an empty list replaces null before upAdapter runs, and selectPager is
     * skipped.
     */
    private void upDataBase() {
        menuBens = DBUtils.getNewButtonMenus();
        if (menuBens != null && menuBens.size() > 0) {
            upAdapter();
            selectPager();
        } else {
            menuBens = new ArrayList<>();
            upAdapter();
        }
    }

    /**
     * Called after menuBens is reloaded, with a list that is never null.
     */
    public abstract void upAdapter();

    /**
     * Inner class, so it can call finish, startActivity and goDow on this screen; a missing
     * LOGIN_FLAG_KEY reads as -1 and matches no case.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actions = intent.getAction();
            if ("MYBROAD".equals(actions)) {
                int acion = intent.getIntExtra("LOGIN_FLAG_KEY", -1);
                VersionInfo ver_info;
                String content;
                switch (acion) {
                    case 10016://登录失败
                        new SweetAlertDialog(mActivity)
                                .setTitleText("温馨提示").setConfirmText("确定")
                                .setContentText(intent.getStringExtra("INFO_KEY") + "程序会在3秒内退出").show();
                        // Waits three one-second steps on a separate thread so the UI stays live,
                        // then finishes; an interrupt is only printed and the wait continues.
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int second = 0; second < 3; second++) {
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        finish();
                                    }
                                }
                        ).start();
                        break;
                    case 10013://登录成功
                        // When isUpdataTime rejects the saved update time, the user is asked to
                        // sync and confirming opens the download screen under 1001; otherwise
                        // GetDowList runs and reports back to getDowSussic.
                        if (!MyLibeApplication.appInst.isUpdataTime(MyLibeApplication.appInst.getLoginfo().getUpdateTime())) {
                            LogUtil.e("需要同步数据库");
                            MyLibeApplication.appInst.isTong = true;
                            new SweetAlertDialog(mActivity)
                                    .setTitleText("温馨提示")
                                    .setContentText("检测到最新数据是否同步")
                                    .setConfirmText("确定").setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            goDow(1001);
                                        }
                                    }).show();
                        } else {
                            LogUtil.e("无需同步数据库");
                            new GetDowList(BaseNewMainActivity.this, mActivity).start();
                        }
                        break;
                    case 10014:
                        // VER_KEY must hold a VersionInfo; confirming opens URL_PATH in a viewer,
                        // while "下次更新" sets isUp and logs in again on a new thread.
                        ver_info = (VersionInfo) intent.getSerializableExtra("VER_KEY");
                        content = ver_info.getVersionContent();
                        if (StringUtils.isEmpty(content)) {
                            content = "有最新版本";
                        }
                        new SweetAlertDialog(mActivity)
                                .setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                                intent.setData(content_url);
                                startActivity(intent);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setConfirmText("确定").setCancelText("下次更新").
                                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        MyLibeApplication.appInst.isUp = true;
                                        new Thread(log_run).start();
                                    }
                                }).setContentText(content).show();
                        break;
                    case 10015:
                        // Same dialog as 10014 but with no cancel button, so it cannot be
                        // postponed.
                        ver_info = (VersionInfo) intent.getSerializableExtra("VER_KEY");
                        content = ver_info.getVersionContent();
                        if (StringUtils.isEmpty(content)) {
                            content = "有最新版本";
                        }
                        new SweetAlertDialog(mActivity)
                                .setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                                intent.setData(content_url);
                                startActivity(intent);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setConfirmText("确定").
                                setContentText(content).show();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver is not registered; the exception is only printed.
        try {
            unregisterReceiver(myBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The first press shows click_again_exit and arms mBackClick for 2000 ms; a second press
        // inside that time calls the application's exit and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBackClick) {
                MyLibeApplication.appInst.exit();
                finish();
            } else {
                mBackClick = true;
                shortToast(click_again_exit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBackClick = false;
                    }
                }, 2000);
            }
            // Back is always consumed here, so the default handling never runs.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
