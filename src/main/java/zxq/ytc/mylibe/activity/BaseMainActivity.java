/*
 * Base screen for a catalogue app: a slide-in side menu of categories read from a local database,
 * a strip of second-level category tabs in the title bar, and a content area that switches among
 * four fragments. Subclasses supply resource ids, target activity classes, the fragments, the menu
 * adapter, the password dialog and the phone action through abstract hooks, which onCreate calls
 * in a fixed order. A menu click sets index, fragmentSelct shows the fragment in that slot, and
 * the upview methods push goods lists from DBUtils into it. Integer codes sent on the app's
 * "MYBROAD" broadcast drive the sync prompt, the update prompts and a forced exit. login()
 * re-authenticates on a worker thread and reports back through that same broadcast, while app-wide
 * state is kept on MyLibeApplication.appInst.
 */
package zxq.ytc.mylibe.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;

import com.andexert.expandablelayout.library.ExpandableLayoutListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.photodraweeview.ImageViewLister;

import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.adapter.BaseChanPingAdapter;
import zxq.ytc.mylibe.adapter.BaseMenuListViewAdapter;
import zxq.ytc.mylibe.base.BaseFragmentActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.dialog.BasePassWordDialog;
import zxq.ytc.mylibe.dialog.SharDialog;
import zxq.ytc.mylibe.fragment.BaseGoodsFragment;
import zxq.ytc.mylibe.fragment.BaseOnePhotoFragment;
import zxq.ytc.mylibe.fragment.BaseSPZXFragmetn;
import zxq.ytc.mylibe.fragment.BaseWpsFragment;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.inter.AdapterOnItemClickLister;
import zxq.ytc.mylibe.inter.GetDowLister;
import zxq.ytc.mylibe.inter.MyPalistener;
import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.lister.SimeAnimationLister;
import zxq.ytc.mylibe.threds.GetDowList;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.LogUtil;
import zxq.ytc.mylibe.utils.StringUtils;
import zxq.ytc.mylibe.utils.YTC_Utils;

/**
 * Implements the listener interfaces itself, so one instance receives download results, menu row
 * clicks, password input, image viewer events, share results and button clicks.
 */
public abstract class BaseMainActivity extends BaseFragmentActivity implements GetDowLister, AdapterView.OnItemClickListener, AdapterOnItemClickLister, PasswordInter, ImageViewLister, MyPalistener, View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * When true, InitView applies bot_view_color_id as a background resource; when false, it
     * resolves that id as a color resource.
     */
    protected boolean bot_view_is_img = false;
    /**
     * When true, InitView gives top_bot_lin_view the top_view_img_id background and makes it
     * visible; otherwise the view keeps its layout defaults.
     */
    protected boolean top_view_isShow = false;
    /**
     * When true, the bottom bar gets the translucent_background color and bot_root_view_bg_id is
     * ignored.
     */
    protected boolean isBotViewTM = false;
    /**
     * Left empty, InitView replaces it with the bot_text_1 string resource.
     */
    protected String bot_text_st = "";
    private ExpandableLayoutListView listView;
    private TranslateAnimation menu_in_translate;
    private TranslateAnimation menu_out_translate;
    protected BasePassWordDialog passWordDialog;
    private View bot_view;
    private RelativeLayout menu_view;
    private LinearLayout menu_root_view;
    private LinearLayout menu_tm_view;
    private ImageView lef_img;
    private TextView lef_text_view;
    private ImageView gwc_img_view;
    private TextView gwc_text_view;
    private TextView bot_left_text_view;
    private ImageView gx_img_view;
    private TextView gx_text_view;
    private LinearLayout bot_root_view;
    private FrameLayout main_content;
    private TextView share_app_but;
    private ImageView top_home_logo;
    private ImageView read_yd_view;
    private View top_bot_lin_view;
    private TextView ver_view;
    private TextView kfdh_but;
    /**
     * Resource ids that the subclass assigns in setID(); InitView reads them right after
     * setContentView, so they must be set before onCreate reaches that point.
     */
    protected int root_view_bg_id;
    protected int top_view_img_id;
    protected int home_title_bg_id;

    protected int left_img_id;
    protected int top_home_logo_id;
    protected int gwc_img_view_id;
    protected int gx_img_view_id;
    protected int bot_root_view_bg_id;
    protected int bot_view_color_id;
    protected int bot_left_text_view_color_id;
    protected int menu_view_bg_id;
    protected int menu_sec_root_view_bg_id;
    protected int menu_text_color_id;
    private RelativeLayout home_title_root_view;
    private LinearLayout home_top_gx;
    private LinearLayout two_lin_view;
    private LinearLayout two_type_view;
    /**
     * True while the side menu is hidden; it flips only in animationLister.onAnimationEnd, not at
     * the moment a toggle starts.
     */
    private boolean isGon = true;

    /**
     * Colors used by onItemClick: the _h variants style the newly selected row, the plain ones
     * restore the row that was selected before.
     */
    protected int one_text_color;
    protected int lin_view_color;
    protected int one_text_h_color;
    protected int lin_view_h_color;
    protected int app_title_color;
    /**
     * Fade halves of the menu animations, built in initBaseMain; goAnimaton adds the slide halves
     * to the sets on the first open and close.
     */
    private AlphaAnimation men_in_alp;
    private AlphaAnimation men_out_alp;
    private AnimationSet menu_in_anmin;
    private AnimationSet menu_out_anmin;
    private SweetAlertDialog inptPasswordDialgo;
    protected BaseMenuListViewAdapter adapter;
    private MenuBen menuBen;
    protected List<MenuBen> menus;
    /**
     * Slots are indexed by index and currentTabIndex; the upview methods cast slot 0 to
     * BaseOnePhotoFragment, 2 to BaseSPZXFragmetn, 3 to BaseWpsFragment and any other slot to
     * BaseGoodsFragment, so init_fargment must fill the array in that layout.
     */
    protected Fragment[] fragments;
    /**
     * Targets of the search button, the top cart button and fb_but; assigned by the subclass in
     * setActivitys.
     */
    protected Class<?> secActivity;
    protected Class<?> shopCarActivity;
    protected Class<?> moreActivity;
    /**
     * Zero until the menu opens for the first time; goAnimaton uses the zero as its cue to build
     * the slide-in animation once.
     */
    private int width = 0;
    /**
     * True for 2000 ms after a first back press; a second press inside that window exits.
     */
    private boolean mBackClick = false;
    /**
     * Fragment slot chosen by the latest menu or sub-menu selection; currentTabIndex is the slot
     * on screen.
     */
    private int index = 0;
    private int currentTabIndex = 0;
    private TextView fb_but;
    /**
     * Measured width of two_lin_view, set once in onWindowFocusChanged and used there to compute
     * count_view.
     */
    private int lin_with = 0;
    /**
     * next_id is the id of the highlighted title tab and index_id the id of the tab clicked last;
     * tab ids equal their position in textViews.
     */
    private int next_id = 0;
    private int index_id = 0;
    /**
     * How many tabs of minimum width two_with fit across two_lin_view; setHomeTitle centers the
     * tab strip when every tab fits.
     */
    int count_view = 0;
    /**
     * Subclass resource ids: the selected-row background, the row arrow icons for unselected and
     * selected, and the layout inflated for each title tab.
     */
    protected int select_bg_img;
    protected int menu_kz_img_nopass;
    protected int menu_kz_img_pass;
    protected int twotype_textview;

    /**
     * Order matters: setID fills resource ids before InitView uses them, setView caches views that
     * InitView and later methods need, and the receiver is registered before the logout branch
     * below broadcasts to it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setID();
        setContentView(R.layout.main_layout);
        setView();
        InitView();
        initBaseMain();
        init_fargment();
        setOnClic();
        setActivitys();
        registerBroadCast();
        // With the cart feature off, the top cart button is hidden for the life of the screen.
        if (!MyLibeApplication.appInst.gwc_isshow) {
            findview(R.id.hom_top_gwc).setVisibility(View.GONE);
        }
        // On a first launch the menu is not built here; it is built when DowNewActivity returns
        // RESULT_OK for request 1001.
        if (MyLibeApplication.appInst.isOne) {
            Log.e("MainActivity", "第一次登录自动跳转到下载页面");
            goDow();
        } else if (MyLibeApplication.appInst.isLogOutFlag()) {
            MyLibeApplication.appInst.setLogOutFlag(false);
            Intent login_sussic = new Intent();
            login_sussic.putExtra("LOGIN_FLAG_KEY", 10013);
            login_sussic.setAction("MYBROAD");
            BaseMainActivity.this.mActivity.sendBroadcast(login_sussic);
            initRootMenu();
        } else {
            initRootMenu();
        }
    }

    /**
     * Every button is routed to onClick(View), which dispatches on the view id.
     */
    private void setOnClic() {
        findview(R.id.home_top_cd).setOnClickListener(this);
        findview(R.id.home_top_gx).setOnClickListener(this);
        findview(R.id.tm_view).setOnClickListener(this);
        findview(R.id.hom_top_gwc).setOnClickListener(this);
        findview(R.id.secarch_but).setOnClickListener(this);
        findview(R.id.kfdh_but).setOnClickListener(this);
        findview(R.id.fb_but).setOnClickListener(this);
        findview(R.id.share_app_but).setOnClickListener(this);

    }

    /**
     * The ids belong to main_layout, so these lookups must follow setContentView.
     */
    private void setView() {
        menu_view = findview(R.id.menu_view);
        menu_root_view = findview(R.id.menu_root_view);
        menu_tm_view = findview(R.id.tm_view);
        listView = findview(R.id.menu_list_view);
        home_top_gx = findview(R.id.home_top_gx);
        two_lin_view = findview(R.id.two_lin_view);
        two_type_view = findview(R.id.two_type_view);
        top_home_logo = findview(R.id.top_home_logo);
        read_yd_view = findview(R.id.read_xyd_view);
        ver_view = findview(R.id.ver_view);
        kfdh_but = findview(R.id.kfdh_but);
        main_content = findview(R.id.main_content);
        home_title_root_view = findview(R.id.title_top_layout);
        lef_img = findview(R.id.lef_img);
        lef_text_view = findview(R.id.lef_text_view);


        gwc_img_view = findview(R.id.gwc_img_view);
        gwc_text_view = findview(R.id.gwc_text_view);
        gx_img_view = findview(R.id.gx_img_view);
        gx_text_view = findview(R.id.gx_text_view);
        bot_root_view = findview(R.id.include);
        bot_view = findview(R.id.bot_view);
        bot_left_text_view = findview(R.id.bot_left_text_view);

        share_app_but = findview(R.id.share_app_but);
        fb_but = findview(R.id.fb_but);
        top_bot_lin_view = findview(R.id.top_bot_lin_view);
    }

    /**
     * Example: with bot_view_is_img false, bot_view_color_id is passed to ContextCompat.getColor,
     * so it must name a color resource rather than a drawable.
     */
    protected void InitView() {
        findViewById(R.id.root_view).setBackgroundResource(root_view_bg_id);
        home_title_root_view.setBackgroundResource(home_title_bg_id);
        lef_img.setImageResource(left_img_id);
        lef_text_view.setTextColor(ContextCompat.getColor(mActivity, app_title_color));
        gx_img_view.setImageResource(gx_img_view_id);
        gx_text_view.setTextColor(ContextCompat.getColor(mActivity, app_title_color));
        gwc_img_view.setImageResource(gwc_img_view_id);
        gwc_text_view.setTextColor(ContextCompat.getColor(mActivity, app_title_color));
        top_home_logo.setImageResource(top_home_logo_id);
        if (isBotViewTM) {
            bot_root_view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.translucent_background));
        } else {
            bot_root_view.setBackgroundResource(bot_root_view_bg_id);
        }

        if (bot_view_is_img) {
            bot_view.setBackgroundResource(bot_view_color_id);
        } else {
            bot_view.setBackgroundColor(ContextCompat.getColor(mActivity, bot_view_color_id));
        }
        bot_left_text_view.setTextColor(ContextCompat.getColor(mActivity, bot_left_text_view_color_id));
        if (StringUtils.isEmpty(bot_text_st)) {
            bot_text_st = getString(R.string.bot_text_1);
        }
        bot_left_text_view.setText(bot_text_st);
        kfdh_but.setTextColor(ContextCompat.getColor(mActivity, bot_left_text_view_color_id));
        menu_view.setBackgroundResource(menu_view_bg_id);
        findViewById(R.id.menu_sec_root_view).setBackgroundResource(menu_sec_root_view_bg_id);
        share_app_but.setTextColor(ContextCompat.getColor(mActivity, menu_text_color_id));
        fb_but.setTextColor(ContextCompat.getColor(mActivity, menu_text_color_id));
        ver_view.setTextColor(ContextCompat.getColor(mActivity, menu_text_color_id));
        // The version label and the customer-service line come from application state; the phone
        // number is read from the stored Loginfo.
        ver_view.setText("版本号：" + MyLibeApplication.appInst.getVersionCode());
        kfdh_but.setText(getString(R.string.bot_text_2) + MyLibeApplication.appInst.getLoginfo().getPhone());
        if (top_view_isShow) {
            top_bot_lin_view.setBackgroundResource(top_view_img_id);
            top_bot_lin_view.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Each fade lasts 200 ms, the same as the slide animations added later, so both halves of a
     * set end together.
     */
    private void initBaseMain() {
        men_in_alp = new AlphaAnimation(0.0f, 1.0f);
        men_in_alp.setDuration(200);
        men_out_alp = new AlphaAnimation(1.0f, 0.0f);
        men_out_alp.setDuration(200);

        menu_in_anmin = new AnimationSet(true);
        menu_in_anmin.addAnimation(men_in_alp);
        menu_out_anmin = new AnimationSet(true);
        menu_out_anmin.addAnimation(men_out_alp);
    }

    /**
     * The receiver instance is kept in a field so onDestroy can unregister the same object.
     */
    private void registerBroadCast() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MYBROAD");
        // only this app's own broadcasts reach it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Releases older than TIRAMISU have no flags argument, so the two-argument overload is
            // used there.
            registerReceiver(myBroadcastReceiver, filter);
        }
    }

    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Dispatches on the LOGIN_FLAG_KEY extra: 10013 after a successful login, 10014 and 10015 for
     * version notices, 10016 for a refused login; a missing extra reads as -1 and matches no case.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if ("MYBROAD".equals(intent.getAction())) {
                int acion = intent.getIntExtra("LOGIN_FLAG_KEY", -1);
                switch (acion) {
                    case 10013:
                        // If isUpdataTime rejects the stored update time, the user is asked
                        // whether to sync; otherwise GetDowList is started with this activity as
                        // both arguments, and as a GetDowLister the activity gets the result in
                        // getDowSussic.
                        if (!MyLibeApplication.appInst.isUpdataTime(MyLibeApplication.appInst.getLoginfo().getUpdateTime())) {
                            Log.e("MainActivity", "需要同步数据库");
                            new SweetAlertDialog(BaseMainActivity.this.mActivity).setTitleText("温馨提示").setContentText("检测到最新数据是否同步").setConfirmText("确定").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    BaseMainActivity.this.goDow();
                                }
                            }).show();
                            break;
                        } else {
                            Log.e("MainActivity", "无需同步数据库");
                            new GetDowList(BaseMainActivity.this, BaseMainActivity.this).start();
                            break;
                        }
                    case 10014:
                        // The sender must put a VersionInfo under VER_KEY; an empty description is
                        // replaced with a generic notice.
                        VersionInfo ver_info = (VersionInfo) intent.getSerializableExtra("VER_KEY");
                        String content = ver_info.getVersionContent();
                        if (StringUtils.isEmpty(content)) {
                            content = "有最新版本";
                        }
                        new SweetAlertDialog(BaseMainActivity.this.mActivity).setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // Confirming opens URL_PATH with ACTION_VIEW, normally in a
                                // browser, and only then dismisses the dialog.
                                Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                                intent.setData(content_url);
                                BaseMainActivity.this.startActivity(intent);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setConfirmText("确定").setCancelText("下次更新").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Postponing sets isUp, which makes initUpView show read_yd_view,
                                // then logs in again on a new thread; that login answers with
                                // another 10013 or 10016 broadcast.
                                MyLibeApplication.appInst.isUp = true;
                                new Thread(log_run).start();
                            }
                        }).setContentText(content).show();
                        break;
                    case 10015:
                        // Same notice as 10014 but without a cancel button, so the only choice
                        // offered is to open the update link.
                        VersionInfo ver_info2 = (VersionInfo) intent.getSerializableExtra("VER_KEY");
                        String content2 = ver_info2.getVersionContent();
                        if (StringUtils.isEmpty(content2)) {
                            content2 = "有最新版本";
                        }
                        new SweetAlertDialog(BaseMainActivity.this.mActivity).setTitleText("温馨提示").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(MyLibeApplication.appInst.URL_PATH);
                                intent.setData(content_url);
                                BaseMainActivity.this.startActivity(intent);
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setConfirmText("确定").setContentText(content2).show();
                        break;
                    case 10016:
                        // The message is built from INFO_KEY; the dialog's button does not stop
                        // the exit thread below, which waits three one-second sleeps and then
                        // finishes the activity.
                        new SweetAlertDialog(BaseMainActivity.this.mActivity).setTitleText("温馨提示").setConfirmText("确定").setContentText(intent.getStringExtra("INFO_KEY") + "程序会在3秒内退出").show();
                        new Thread(new Runnable() {
                            public void run() {
                                for (int i = 0; i < 3; i++) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                BaseMainActivity.this.finish();
                            }
                        }).start();
                        break;
                }
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * catching it keeps teardown from failing.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(myBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initMenuAdapter must assign adapter. The list_in layout animation is stored on the list, and
     * goAnimaton replays it on each open, staggering rows by 0.4 of the animation length in list
     * order.
     */
    private void initMenu() {
        initMenuAdapter();
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.list_in);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.4f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        listView.setLayoutAnimation(lac);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * isUp is set when the user postpones an update; the read_yd_view badge shows while it is
     * true.
     */
    private void initUpView() {
        if (MyLibeApplication.appInst.isUp) {
            read_yd_view.setVisibility(View.VISIBLE);
        } else {
            read_yd_view.setVisibility(View.GONE);
        }
    }

    /**
     * 1003 is the request code used for CALL_PHONE in onClick; an empty result array, which is
     * what a cancelled request gives, is treated like a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1003:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    shortToast("应用没有该权限,请前往权限管理中授权");
                } else {
                    goPhone();
                }
        }
    }


    /**
     * home_top_cd and tm_view both toggle the menu, so a tap on the translucent overlay beside an
     * open menu closes it.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_top_cd) {
            Log.e("MainActivity", isGon + "");
            goAnimaton();
        } else if (id == R.id.home_top_gx) {
            goDow();
        } else if (id == R.id.tm_view) {
            Log.e("MainActivity", "点击了透明界面");
            goAnimaton();
        } else if (id == R.id.hom_top_gwc) {
            goShopCar();
        } else if (id == R.id.secarch_but) {
            startActivity(new Intent(this, secActivity));
        } else if (id == R.id.kfdh_but) {
            new SweetAlertDialog(mActivity).setTitleText("温馨提示").setContentText("是否呼叫客服电话").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // From API 23 CALL_PHONE needs a runtime grant; both rationale branches
                    // request it the same way, and the answer arrives in
                    // onRequestPermissionsResult under code 1003.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(BaseMainActivity.this.mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(BaseMainActivity.this.mActivity, Manifest.permission.CALL_PHONE)) {
                                LogUtil.e("没权限——2");
                                ActivityCompat.requestPermissions(BaseMainActivity.this.mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1003);
                            } else {
                                LogUtil.e("没权限——1");
                                ActivityCompat.requestPermissions(BaseMainActivity.this.mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1003);
                            }
                        } else {
                            LogUtil.e("有权限");
                            BaseMainActivity.this.goPhone();
                        }
                    } else {
                        BaseMainActivity.this.goPhone();
                    }
                }
            }).setConfirmText("确定").setCancelText("取消").show();
        } else if (id == R.id.fb_but) {
            startActivity(new Intent(mActivity, moreActivity));
        } else if (id == R.id.share_app_but) {
            shortToast(getString(R.string.no_kt_st));
        }

    }


    /**
     * Runs login() on the thread it is started on; the receiver starts it on a new Thread when an
     * update is postponed.
     */
    private Runnable log_run = new Runnable() {
        public void run() {
            login();
        }
    };

    /**
     * Toggles the menu based on isGon. On the first open, width is the menu_w dimension, so the
     * slide goes from -width to 0 over 200 ms alongside the fade. The close slide uses menu_view's
     * measured width and is built once, because menu_out_translate is non-null afterwards. A
     * second tap within 200 ms repeats the same direction, because isGon has not flipped yet.
     */
    private void goAnimaton() {
        if (isGon) {
            menu_root_view.setVisibility(View.VISIBLE);
            if (width == 0) {
                width = getResources().getDimensionPixelSize(R.dimen.menu_w);
                menu_in_translate = new TranslateAnimation(-width, 0.0f, 0.0f, 0.0f);
                menu_in_translate.setFillAfter(false);
                menu_in_translate.setDuration(200);
                menu_in_anmin.addAnimation(menu_in_translate);
                menu_in_anmin.setAnimationListener(animationLister);
            }
            menu_root_view.setAnimation(menu_in_anmin);
            menu_in_anmin.startNow();
            // adapter stays null until initMenu runs, which needs at least one menu row in the
            // database.
            if (adapter != null) {
                listView.startLayoutAnimation();
            }
        } else {
            if (menu_out_translate == null) {
                width = menu_view.getWidth();
                menu_out_translate = new TranslateAnimation(0.0f, -width, 0.0f, 0.0f);
                menu_out_translate.setFillAfter(false);
                menu_out_translate.setDuration(200);
                menu_out_anmin.addAnimation(menu_out_translate);
                menu_out_anmin.setAnimationListener(animationLister);
            }
            menu_root_view.setAnimation(menu_out_anmin);
            menu_out_anmin.startNow();
            menu_root_view.setVisibility(View.GONE);
        }
    }



    /**
     * Request code 1001 is matched in onActivityResult, where a RESULT_OK rebuilds the menu and
     * the first category.
     */
    private void goDow() {
        startActivityForResult(new Intent(this, DowNewActivity.class), 1001);
    }





    private void goShopCar() {
        startActivity(new Intent(this, shopCarActivity));
    }

    /**
     * One listener serves both sets: after an open it marks the menu visible and makes the overlay
     * clickable so a tap closes the menu; after a close it does the reverse.
     */
    private SimeAnimationLister animationLister = new SimeAnimationLister() {
        public void onAnimationEnd(Animation animation) {
            super.onAnimationEnd(animation);
            if (isGon) {
                isGon = false;
                menu_tm_view.setClickable(true);
            } else {
                isGon = true;
                Log.e("MainActivity", "隐藏界面");
                menu_tm_view.setClickable(false);
            }
            Log.e("MainActivity", isGon + "  onAnimationEnd");
        }
    };

    /**
     * Returning true for BACK consumes the key, so the default finish is skipped. Example: a first
     * press shows the toast and arms mBackClick; a second press within 2000 ms calls
     * appInst.exit() and finish(); after 2000 ms the Handler disarms it again.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            flag = super.onKeyDown(keyCode, event);
        } else if (mBackClick) {
            MyLibeApplication.appInst.exit();
            finish();
        } else {
            mBackClick = true;
            shortToast("再点一次退出应用");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    BaseMainActivity.this.mBackClick = false;
                }
            }, 2000);
        }
        return flag;
    }

    /**
     * A null or empty list means nothing is left to download, so the menu is built from local
     * data. When online, the user is asked to download; offline, the menu is built from what is
     * already stored.
     */
    public void getDowSussic(List<GoodsBen> list) {
        if (list == null || list.size() == 0) {
            Log.e("MainActivity", "没有需要下载文件");
            initRootMenu();
            return;
        }
        Log.e("MainActivity", "有需要下载文件 需要下载的文件数为" + list.size());
        if (AppUtil.NetworkAvailable(mActivity)) {
            new SweetAlertDialog(mActivity).setTitleText("温馨提示").setContentText("检测到有离线数据未下载是否下载").setConfirmText("确定").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    BaseMainActivity.this.goDow();
                }
            }).show();

        } else {
            initRootMenu();
        }
    }

    /**
     * Dispatches on resultCode first. 10011 carries INDEX_KEY, which is forwarded to the fragment
     * in slot 1; RESULT_OK for request 1001 means downloading finished.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 10011:
                int index2 = data.getIntExtra("INDEX_KEY", -1);
                if (index2 != -1) {
                    ((BaseGoodsFragment) fragments[1]).getLister().Look_Sussic(index2);
                    Log.e("MainActivity", "切换到了-->" + index2);
                }
                break;
            case RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        Log.e("MainActivity", "更新菜单列表或");
                        initRootMenu();
                        // The menu was rebuilt, so the selection trackers are reset to row 0 and
                        // slot 0 before the first category is shown.
                        n_v = 0;
                        i_v = 0;
                        index = 0;
                        showLogo();
                        if (menus != null && menus.size() > 0) {
                            showLogo();
                            // The first category's goods are pushed only when the database holds
                            // some; fragmentSelct then brings slot 0 back on screen.
                            if (!(DBUtils.getGoodsBens(menus.get(0).getClassId()) == null || DBUtils.getGoodsBens(menus.get(0).getClassId()).size() <= 0)) {
                                upview_2(menus.get(0));
                            }
                        }
                        fragmentSelct();
                }
        }
    }

    /**
     * Reloads menus from the database; with no rows, initMenu is skipped and the list keeps
     * whatever adapter it had.
     */
    private void initRootMenu() {
        initUpView();
        menus = DBUtils.getMenus();
        if (menus != null && menus.size() > 0) {
            LogUtil.e("MainActivity", "获取到菜单列表" + menus.size());
            initMenu();
        }
    }

    /**
     * i_v is the row just clicked and n_v the row highlighted before it, both as adapter
     * positions.
     */
    private int i_v = 0;
    private int n_v = 0;

    /**
     * Restyles the two visible row views directly. A row's child index is its position minus the
     * first visible position: with row 3 first on screen, a click on row 5 restyles child 2. Any
     * exception is caught, and n_v still moves to the clicked row.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        i_v = position;
        if (i_v != n_v) {
            try {
                View iv_view = listView.getChildAt(Math.abs(i_v - listView.getFirstVisiblePosition()));
                View iv_root_view = listView.getChildAt(Math.abs(i_v - listView.getFirstVisiblePosition())).findViewById(R.id.menu_root_view);
                iv_root_view.setBackgroundResource(select_bg_img);
                TextView tv_text = iv_view.findViewById(R.id.menu_root_item_text_view);
                tv_text.setTextColor(ContextCompat.getColor(mActivity, one_text_h_color));
                ImageView img_kz = iv_view.findViewById(R.id.menu_right_img);
                img_kz.setImageResource(menu_kz_img_pass);
                View lin_view = iv_view.findViewById(R.id.menu_lin_view);
                lin_view.setBackgroundColor(ContextCompat.getColor(mActivity, lin_view_h_color));
                ListView listView1 = iv_view.findViewById(R.id.ment_root_cont_listview);
                // Clears the highlight inside the selected row's nested list by setting its
                // selection to -1.
                BaseChanPingAdapter chanPingAdapter = (BaseChanPingAdapter) listView1.getAdapter();
                if (chanPingAdapter != null) {
                    chanPingAdapter.setSelectItem(-1);
                    chanPingAdapter.notifyDataSetChanged();
                }
                // The selected row swaps its icon to getImage2, loaded from the image server path.
                if (!StringUtils.isEmpty(menus.get(position).getImage2())) {
                    SimpleDraweeView img = listView.getChildAt(Math.abs(i_v - listView.getFirstVisiblePosition())).findViewById(R.id.menu_img);
                    img.setImageURI(Uri.parse(MyLibeApplication.appInst.getImageserver() + menus.get(position).getImage2()));
                }
                // A previous row scrolled off screen has no child here; the adapter redraws it.
                View nv_view = listView.getChildAt(n_v - listView.getFirstVisiblePosition());
                View nv_root_view = listView.getChildAt(n_v - listView.getFirstVisiblePosition()).findViewById(R.id.menu_root_view);
                nv_root_view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.translucent_background));
                View lin_view2 = nv_view.findViewById(R.id.menu_lin_view);
                lin_view2.setBackgroundColor(ContextCompat.getColor(mActivity, lin_view_color));
                TextView tv_text2 = nv_view.findViewById(R.id.menu_root_item_text_view);
                tv_text2.setTextColor(ContextCompat.getColor(mActivity, one_text_color));
                if (!StringUtils.isEmpty(menus.get(n_v).getImage2())) {
                    SimpleDraweeView img2 = nv_view.findViewById(R.id.menu_img);
                    img2.setImageURI(Uri.parse(MyLibeApplication.appInst.getImageserver() + menus.get(n_v).getImage()));
                }
                ImageView img_kz2 = nv_view.findViewById(R.id.menu_right_img);
                img_kz2.setImageResource(menu_kz_img_nopass);
                n_v = i_v;
            } catch (Exception e) {
                e.printStackTrace();
                n_v = i_v;
            }
        }
        // Rows without a sub-list open directly through itemSPLBOnClick. Rows with one only update
        // index here: typeId 6 gives 3, typeId 3 gives 2, then displayType 0 or 1 gives 0 or 1,
        // and any other value leaves index unchanged.
        adapter.setSelectItem(position);
        if (menus.get(position).getList() == null || menus.get(position).getList().size() <= 0) {
            itemSPLBOnClick(menus.get(position));
        } else if (menus.get(position).getTypeId() == 6) {
            index = 3;
        } else if (menus.get(position).getTypeId() == 3) {
            index = 2;
        } else if (menus.get(position).getDisplayType() == 0) {
            index = 0;
        } else if (menus.get(position).getDisplayType() == 1) {
            index = 1;
        }
    }

    /**
     * A class name containing "分享" opens the share dialog and skips the index choice, but the lock
     * check, setHomeTitle and fragmentSelct below still run with the previous index.
     */
    public void itemSPLBOnClick(MenuBen ben) {
        LogUtil.e("SPLBOnClick", ben.getClassName() + " 类型" + ben.getDisplayType());
        if (ben.getClassName().indexOf("分享") != -1) {
            new SharDialog(mActivity, null, this, 3).show();
        } else if (ben.getTypeId() == 6) {
            index = 3;
        } else if (ben.getTypeId() == 3) {
            index = 2;
        } else if (ben.getDisplayType() == 0) {
            index = 0;
        } else if (ben.getDisplayType() == 1) {
            index = 1;
        }
        // A locked category keeps its MenuBen in menuBen and is shown with an empty list
        // (upview_3) until returtPassword accepts the second-level password.
        if (ben.isLocked()) {
            Log.e("MainActivity", "被加锁 需要验证密码");
            menuBen = ben;
            showLogo();
            upview_3();
            fragmentSelct();
            showPassWordDialog();
            return;
        }
        setHomeTitle(ben);
        fragmentSelct();
    }

    /**
     * Hides the current slot and shows the target, adding it to main_content the first time.
     * commitAllowingStateLoss avoids the IllegalStateException that commit throws after state is
     * saved, for example when this runs from onActivityResult.
     */
    private void fragmentSelct() {
        if (currentTabIndex != index) {
            Log.e("MainActivity", "index=" + index);
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.main_content, fragments[index]);
            }
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        currentTabIndex = index;
    }

    /**
     * Builds the title tabs from the second-level classes. More than one class produces tabs; none
     * shows the category's own goods, or an empty list when it has none; exactly one loads that
     * single class through upview_1. Example: 3 sub-classes with isallflag give 4 tabs, ids 0 to
     * 3, with "全部" at id 0 tagged with the parent; without isallflag they give ids 0 to 2.
     */
    private void setHomeTitle(MenuBen ben) {
        List<MenuBen> list = DBUtils.getTwoMenuForClassID(ben.getClassId());
        if (list != null && list.size() > 1) {
            gonLogo();
            textViews = new ArrayList<>();
            next_id = 0;
            index_id = 0;
            TextView textView;
            LinearLayout.LayoutParams layoutParams;
            for (int i = 0; i < list.size(); i++) {
                if (MyLibeApplication.appInst.isallflag) {
                    if (i == 0) {
                        textView = (TextView) LayoutInflater.from(mActivity).inflate(twotype_textview, null);
                        textView.setId(i);
                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0, getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.two_with));
                        textView.setTag(ben);
                        textView.setText("全部");
                        textView.setOnClickListener(TwoTypeText_OnClick);
                        textViews.add(textView);

                        TextView textView2 = (TextView) LayoutInflater.from(mActivity).inflate(twotype_textview, null);
                        textView2.setId(i + 1);
                        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0, getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0);
                        textView2.setLayoutParams(layoutParams);
                        textView2.setMinWidth(getResources().getDimensionPixelSize(R.dimen.two_with));
                        textView2.setTag(list.get(i));
                        textView2.setText(list.get(i).getClassName());
                        textView2.setOnClickListener(TwoTypeText_OnClick);
                        textViews.add(textView2);

                    } else {
                        textView = (TextView) LayoutInflater.from(mActivity).inflate(twotype_textview, null);
                        textView.setId(i + 1);
                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0, getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.two_with));
                        textView.setTag(list.get(i));
                        textView.setText(list.get(i).getClassName());
                        textView.setOnClickListener(TwoTypeText_OnClick);
                        textViews.add(textView);
                    }
                } else {
                    textView = (TextView) LayoutInflater.from(mActivity).inflate(twotype_textview, null);
                    textView.setId(i);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0, getResources().getDimensionPixelSize(R.dimen.two_tye_mag), 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setMinWidth(getResources().getDimensionPixelSize(R.dimen.two_with));
                    textView.setTag(list.get(i));
                    textView.setText(list.get(i).getClassName());
                    textView.setOnClickListener(TwoTypeText_OnClick);
                    textViews.add(textView);
                }
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) two_type_view.getLayoutParams();
            // Example: two_lin_view 720 px wide with two_with 120 px gives count_view 6; 4 tabs
            // are centered, 8 are not. count_view is 0 until the window first gains focus, so tabs
            // built before then are never centered.
            if (count_view >= textViews.size()) {
                params.gravity = Gravity.CENTER;
            } else {
                params.gravity = Gravity.NO_GRAVITY;
            }
            two_type_view.setLayoutParams(params);

            for (TextView tv : textViews) {
                two_type_view.addView(tv);
            }

            // performClick loads the first tab's goods through TwoTypeText_OnClick; since next_id
            // and index_id both start at 0, that listener changes no highlight, so the tab is
            // selected explicitly.
            textViews.get(0).performClick();
            textViews.get(0).setSelected(true);

        } else if (list == null || list.size() <= 0) {
            showLogo();
            if (DBUtils.getGoodsBens(ben.getClassId()) == null || DBUtils.getGoodsBens(ben.getClassId()).size() <= 0) {
                upview_3();
            } else {
                upview_2(ben);
            }
        } else {
            showLogo();
            upview_1(list);
        }
    }

    /**
     * Rebuilt on every setHomeTitle call with more than one sub-class; a tab's id is its index in
     * this list.
     */
    List<TextView> textViews;
    /**
     * With isallflag, tab id 0 carries the parent class and loads goods through
     * getGoodsBensForFristClass; every other tab loads its own class. The highlight moves from
     * textViews.get(next_id) to the clicked tab.
     */
    private View.OnClickListener TwoTypeText_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            MenuBen ben = (MenuBen) v.getTag();
            index_id = v.getId();
            if (MyLibeApplication.appInst.isallflag) {
                if (v.getId() == 0) {
                    upview_4(ben);
                } else {
                    upview_2(ben);
                }
            } else {
                upview_2(ben);
            }
            if (index_id != next_id) {
                Log.e("MainActivity", "切换高亮");
                v.setSelected(true);
                textViews.get(next_id).setSelected(false);
                next_id = index_id;
            }


        }
    };

    /**
     * The upview methods pick the fragment type from index with the same slot layout and hand it a
     * goods list: upview_1 uses the first sub-class, upview_2 one class, upview_3 null to clear,
     * upview_4 the lookup for a first-level class.
     */
    private void upview_1(List<MenuBen> list) {
        if (index == 0) {
            ((BaseOnePhotoFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(list.get(0).getClassId()));
        } else if (index == 3) {
            ((BaseWpsFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(list.get(0).getClassId()));
        } else if (index == 2) {
            ((BaseSPZXFragmetn) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(list.get(0).getClassId()));
        } else {
            ((BaseGoodsFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(list.get(0).getClassId()));
        }
    }

    private void upview_2(MenuBen ben) {
        if (index == 0) {
            ((BaseOnePhotoFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(ben.getClassId()));
        } else if (index == 3) {
            ((BaseWpsFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(ben.getClassId()));
        } else if (index == 2) {
            ((BaseSPZXFragmetn) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(ben.getClassId()));
        } else {
            ((BaseGoodsFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBens(ben.getClassId()));
        }
    }

    private void upview_3() {
        if (index == 0) {
            ((BaseOnePhotoFragment) fragments[index]).getLister().UpDatView(null);
        } else if (index == 3) {
            ((BaseWpsFragment) fragments[index]).getLister().UpDatView(null);
        } else if (index == 2) {
            ((BaseSPZXFragmetn) fragments[index]).getLister().UpDatView(null);
        } else {
            ((BaseGoodsFragment) fragments[index]).getLister().UpDatView(null);
        }
    }

    private void upview_4(MenuBen ben) {

        if (index == 0) {
            ((BaseOnePhotoFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBensForFristClass(ben.getClassId()));
        } else if (index == 3) {
            ((BaseWpsFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBensForFristClass(ben.getClassId()));
        } else if (index == 2) {
            ((BaseSPZXFragmetn) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBensForFristClass(ben.getClassId()));
        } else {
            ((BaseGoodsFragment) fragments[index]).getLister().UpDatView(DBUtils.getGoodsBensForFristClass(ben.getClassId()));
        }
    }

    /**
     * showLogo and gonLogo both clear the tab strip; the logo and home_top_gx switch together,
     * with home_top_gx touched only when the cart feature is on.
     */
    private void showLogo() {
        two_type_view.removeAllViews();
        top_home_logo.setVisibility(View.VISIBLE);
        if (MyLibeApplication.appInst.gwc_isshow) {
            home_top_gx.setVisibility(View.VISIBLE);
        }
    }

    private void gonLogo() {
        two_type_view.removeAllViews();
        top_home_logo.setVisibility(View.GONE);
        if (MyLibeApplication.appInst.gwc_isshow) {
            home_top_gx.setVisibility(View.GONE);
        }
    }

    /**
     * Must assign adapter; initMenu sets it on the list right afterwards.
     */
    protected abstract void initMenuAdapter();

    /**
     * Called for a locked category after its content has been cleared; the entered password is
     * checked in returtPassword.
     */
    protected abstract void showPassWordDialog();

    /**
     * An empty entry is rejected before the comparison. A match with the stored L2Password resumes
     * the flow held back in itemSPLBOnClick, using the saved menuBen.
     */
    public void returtPassword(String password) {
        if (!StringUtils.isEmpty(password) && MyLibeApplication.appInst.getLoginfo().getL2Password().equals(password)) {
            setHomeTitle(menuBen);
            fragmentSelct();
        } else {
            Log.d("MainActivity", "二级密码验证失败");
            Toast.makeText(mActivity, "请输入正确的二级密码", Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void goPhone();


    public void ImageViewType(int type) {
    }

    /**
     * Performs a click on the menu button, so it toggles the side menu just like a tap.
     */
    public void ViewPagerLister() {
        findViewById(R.id.home_top_cd).performClick();
    }

    /**
     * Runs before setContentView; it must fill every resource id that InitView and the menu
     * styling read.
     */
    protected abstract void setID();

    protected abstract void setActivitys();

    protected abstract void init_fargment();


    /**
     * The share callbacks only report the outcome in a toast; onError shows the throwable's
     * message.
     */
    public void qx() {
        Toast.makeText(mActivity, "分享操作已取消", Toast.LENGTH_SHORT).show();
    }

    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(mActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void onCancel(Platform platform, int i) {
        Toast.makeText(mActivity, "分享操作已取消", Toast.LENGTH_SHORT).show();
    }

    /**
     * The first time sizes are known, the item width is a third of main_content and the height is
     * 0.7 of that: 1080 px gives 360 by 252. The result is stored app-wide and recomputed only
     * while either value is 0.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (MyLibeApplication.appInst.h == 0 || MyLibeApplication.appInst.w == 0) {
            int item_width = main_content.getMeasuredWidth() / 3;
            int height = (int) (item_width * 0.7d);
            MyLibeApplication.appInst.h = height;
            MyLibeApplication.appInst.w = item_width;
        }
        if (lin_with == 0) {
            lin_with = two_lin_view.getWidth();
            count_view = lin_with / getResources().getDimensionPixelSize(R.dimen.two_with);
            LogUtil.e(lin_with + "  s " + count_view);
        }
    }

    /**
     * Kept in fields so the asynchronous callback can write the credentials into the returned
     * Loginfo.
     */
    private String usname = "";
    private String psword = "";
    private Loginfo loginfo;


    /**
     * Credentials come from the auto-login values or from the saved Loginfo. Success stores the
     * returned Loginfo with those credentials and broadcasts 10013; a refusal broadcasts 10016,
     * which exits, and saves blank credentials. A network failure is only logged.
     */
    private void login() {
        if (MyLibeApplication.appInst.isAutLogin){
            usname = MyLibeApplication.appInst.USERNAME;
            psword = MyLibeApplication.appInst.PASWORD;
        }else {
            loginfo = MyLibeApplication.appInst.getLoginfo();
            usname = loginfo.getUsername();
            psword = loginfo.getPassword();
        }
        ServiceImp.login(usname, psword, AppUtil.getReqDeviceId(mActivity), new retrofit.Callback<ResponseT<Loginfo, Object, Object>>() {
            public void success(ResponseT<Loginfo, Object, Object> objectResponseT, Response response) {
                if (objectResponseT.isSucceed()) {
                    Loginfo res_info = objectResponseT.getData();
                    res_info.setUsername(usname);
                    res_info.setPassword(psword);
                    YTC_Utils.saveLoginfo(res_info);
                    Intent login_sussic = new Intent();
                    login_sussic.putExtra("LOGIN_FLAG_KEY", 10013);
                    login_sussic.setAction("MYBROAD");
                    BaseMainActivity.this.mActivity.sendBroadcast(login_sussic);
                } else {
                    Intent login_fail = new Intent();
                    login_fail.putExtra("INFO_KEY", objectResponseT.getInfo());
                    login_fail.putExtra("LOGIN_FLAG_KEY", 10016);
                    login_fail.setAction("MYBROAD");
                    BaseMainActivity.this.mActivity.sendBroadcast(login_fail);
                    if (loginfo == null) {
                        loginfo = new Loginfo();
                    }
                    loginfo.setPassword("");
                    loginfo.setUsername("");
                    YTC_Utils.saveLoginfo(loginfo);
                }
            }

            public void failure(RetrofitError error) {
                LogUtil.e(TAG, "登录失败");
            }
        });

    }


}
