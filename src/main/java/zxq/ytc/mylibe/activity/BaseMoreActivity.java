/*
 * Base "more functions" screen that shows a grid of four or five fixed entries. Subclasses fill
 * the protected resource ids and target activity classes in setID and initToActivity, which run
 * after the layout is set and before the views are styled from those ids. An item click opens
 * feedback, defers to a subclass dialog, or logs out. The ordering and order-list entries store a
 * target intent. returtPassword, the PasswordInter callback, then receives a name/password string,
 * logs in with it, and starts that intent only when the account carries a franchiser id.
 */
package zxq.ytc.mylibe.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.R;
import zxq.ytc.mylibe.adapter.BaseMoreAdapter;
import zxq.ytc.mylibe.base.BaseActivity;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.MoreItemBen;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;
import zxq.ytc.mylibe.inter.PasswordInter;
import zxq.ytc.mylibe.utils.AppUtil;
import zxq.ytc.mylibe.utils.CODE;
import zxq.ytc.mylibe.utils.PreferenceUtil;
import zxq.ytc.mylibe.utils.StringUtils;

/**
 * 更多功能
 */

public abstract class BaseMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, PasswordInter
        ,View.OnClickListener{

    private GridView more_gridview;
    private List<MoreItemBen> moreItemBens;
    private BaseMoreAdapter adapter;
    private View root_view;
    private View title_back_root_view;
    private TextView title_back_textview;
    private ImageView lef_img;
    private TextView lef_text_view;
    private View top_bot_lin_view;

    /**
     * Target screens set by the subclass in initToActivity; if loginActivity stays null, logout
     * clears the stored data but opens no screen.
     */
    protected Class<?> loginActivity;
    protected Class<?> orderLIstActivity;
    private Intent choose_intent;
    protected Class<?> chooseGoodsAcitvity;
    //资源id
    protected int top_bg_img;
    /**
     * These background and image ids, with top_bg_img, are read in setView, so setID or
     * initToActivity must set them, as both run earlier.
     */
    protected int root_bg_img;
    protected int left_back_img;
    /**
     * A color resource id passed to ContextCompat.getColor, not a color value.
     */
    protected int app_but_color;
    protected int top_view_img_id;
    //顶部横条 默认不显示
    protected boolean top_view_isShow=false;
    //更多按钮文字颜色
    protected int mor_but_text_color;

    /**
     * -1 selects the default more_activity_layout; onCreate reads it before setID, so a subclass
     * must set it earlier, for example in a field initializer.
     */
    protected int layout_id=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(layout_id!=-1){
            setContentView(layout_id);
        }else {
            setContentView(R.layout.more_activity_layout);
        }
        // setID and initToActivity run after setContentView and before setView and the item list,
        // so the ids and classes they set are in place when used.
        setID();
        initToActivity();
        setView();
        // The list must exist before getData fills it and the adapter wraps it.
        moreItemBens = new ArrayList<>();
        getData();
        adapter = new BaseMoreAdapter(this, moreItemBens);
        adapter.setMor_but_text_color(mor_but_text_color);
        more_gridview.setAdapter(adapter);
        // A transparent selector removes the grid's default press highlight.
        more_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        more_gridview.setOnItemClickListener(this);
    }

    protected abstract void setID();
    protected abstract void initToActivity();

    private void setView() {
        top_bot_lin_view=findview(R.id.top_bot_lin_view);
        more_gridview = findview(R.id.more_gridview);
        title_back_textview = findview(R.id.title_back_textview);
        root_view = findview(R.id.root_view);
        title_back_root_view = findview(R.id.title_back_root_view);
        lef_img = findview(R.id.lef_img);
        lef_text_view = findview(R.id.lef_text_view);
        root_view.setBackgroundResource(root_bg_img);
        title_back_root_view.setBackgroundResource(top_bg_img);
        lef_img.setImageResource(left_back_img);
        lef_text_view.setTextColor(ContextCompat.getColor(mActivity, app_but_color));
        title_back_textview.setTextColor(ContextCompat.getColor(mActivity, app_but_color));
        title_back_textview.setText("更多功能");
        if(top_view_isShow){
            top_bot_lin_view.setBackgroundResource(top_view_img_id);
            top_bot_lin_view.setVisibility(View.VISIBLE);
        }
        findview(R.id.title_back_left_but).setOnClickListener(this);
    }

    /**
     * Adds entries with ids 1 to 4, and id 5 (logout) only outside auto-login mode; onItemClick
     * switches on these ids rather than on grid positions.
     */
    private void getData() {
        MoreItemBen moreItemBen = new MoreItemBen();
        moreItemBen.setMore_id(1);
        moreItemBen.setMore_name("意见反馈");
        moreItemBen.setImg_id(R.drawable.yjfk_img);
        moreItemBens.add(moreItemBen);

        MoreItemBen moreItemBen2 = new MoreItemBen();
        moreItemBen2.setMore_id(2);
        moreItemBen2.setMore_name("系数修改");
        moreItemBen2.setImg_id(R.drawable.xs_up_img);
        moreItemBens.add(moreItemBen2);

        MoreItemBen moreItemBen3 = new MoreItemBen();
        moreItemBen3.setMore_id(3);
        moreItemBen3.setMore_name("我要订货");
        moreItemBen3.setImg_id(R.drawable.dh_img);
        moreItemBens.add(moreItemBen3);

        MoreItemBen moreItemBen4 = new MoreItemBen();
        moreItemBen4.setMore_id(4);
        moreItemBen4.setImg_id(R.drawable.look_order_img);
        moreItemBen4.setMore_name("查看订单");
        moreItemBens.add(moreItemBen4);

        if (!MyLibeApplication.appInst.isAutLogin) {
            MoreItemBen moreItemBen5 = new MoreItemBen();
            moreItemBen5.setMore_id(5);
            moreItemBen5.setImg_id(R.drawable.log_out_img_2);
            moreItemBen5.setMore_name("退出登录");
            moreItemBens.add(moreItemBen5);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_left_but) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (moreItemBens.get(position).getMore_id()) {
            case 1:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case 2:
                showPriceUpDialog();
                break;

            case 3:
                // Both ordering and the order list need isKT; the chosen screen is kept in
                // choose_intent and only started after the credential check in returtPassword.
                if (MyLibeApplication.appInst.isKT) {
                    choose_intent = new Intent(this, chooseGoodsAcitvity);
                    showTwoLoginDalog();
                } else {
                    shortToast(getString(R.string.no_kt_st));
                }
                break;
            case 4:
                if (MyLibeApplication.appInst.isKT) {
                    choose_intent = new Intent(mActivity, orderLIstActivity);
                    showTwoLoginDalog();
                } else {
                    shortToast(getString(R.string.no_kt_st));
                }
                break;
            case 5:
                // Repeats the getData rule, since entry 5 is left out in auto-login mode.
                if (MyLibeApplication.appInst.isAutLogin) {
                    shortToast("该模式下无法退出登录");
                } else {
                    new SweetAlertDialog(this).setContentText("确定要退出登录吗?").setTitleText("温馨提示").setConfirmText("确定").
                            setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Confirming removes both stored keys and sets the logout flag, which
                            // the login screen reads to treat the next login as a new binding.
                            PreferenceUtil.remove(CODE.ONE_KEY);
                            PreferenceUtil.remove(CODE.KEY_LOGINFO);
                            MyLibeApplication.appInst.setLogOutFlag(true);
                            if (loginActivity != null) {
                                // NEW_TASK with CLEAR_TASK empties the back stack, so back cannot
                                // return to screens of the logged-out session.
                                Intent intent = new Intent(mActivity, loginActivity).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
                }
                break;
        }
    }

    protected abstract void showPriceUpDialog();

    protected abstract void showTwoLoginDalog();



    @Override
    public void returtPassword(String password) {
        // Expects "name/password": "abc/123" gives the name abc and the password 123.
        String[] parts = password.split("/");
        String username = parts[0];
        String passs_word = parts[1];
        if (AppUtil.NetworkAvailable(mActivity)) {
            showLoadDialog(mActivity, "验证中");
            ServiceImp.login(username, passs_word, AppUtil.getReqDeviceId(mActivity), new Callback<ResponseT<Loginfo, Object, Object>>() {
                @Override
                public void success(ResponseT<Loginfo, Object, Object> objectResponseT, Response response) {
                    DimsDialog();
                    if (objectResponseT.isSucceed()) {
                        // A successful reply is not enough: the returned info must carry a
                        // franchiser id, and it is passed on as the JXS_INFO extra.
                        if (!StringUtils.isEmpty(objectResponseT.getData().getFranchiserID())) {
                            choose_intent.putExtra("JXS_INFO", objectResponseT.getData());
                            startActivity(choose_intent);
                        } else {
                            shortToast("您还不是经销商，无权操作");
                        }
                    } else {
                        shortToast(objectResponseT.getInfo());
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    DimsDialog();
                    retrofitError.printStackTrace();
                    // A failed request shows the timeout string resource.
                    shortToast(getString(R.string.time_out_st));
                }
            });

        } else {
            ShowNoNetWortToast(mActivity);
        }

    }
}
