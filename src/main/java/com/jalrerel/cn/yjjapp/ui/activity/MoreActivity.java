/*
 * Fills the inherited more screen with this app's drawables and colors, names the activities it
 * refers to (goods choosing, order list, login) and supplies the price-update and second-login
 * dialogs. Each dialog is built fresh on every call and shown at once.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.dialog.PriceUpDialog;
import com.jalrerel.cn.yjjapp.ui.dialog.TwoLoginDalog;

import zxq.ytc.mylibe.activity.BaseMoreActivity;

public class MoreActivity extends BaseMoreActivity {
    @Override
    protected void setID() {
        root_bg_img = R.drawable.root_bg_img;
        top_bg_img = R.drawable.top_bg_img;
        left_back_img =R.drawable.left_back_img;
        app_but_color = R.color.app_but_color;
        mor_but_text_color = R.color.mor_but_text_color;
    }

    @Override
    protected void initToActivity() {
        chooseGoodsAcitvity = ChooseGoodsAcitvity.class;

        orderLIstActivity = OrderLIstActivity.class;

        loginActivity = LogIngActivity.class;
    }

    @Override
    protected void showPriceUpDialog() {
        PriceUpDialog upDialog = new PriceUpDialog(mActivity,null);
        upDialog.showDialog();
    }

    @Override
    protected void showTwoLoginDalog() {
        // The activity is passed twice, as the context and as the dialog's second parameter.
        TwoLoginDalog twoLoginDalog = new TwoLoginDalog(this, MoreActivity.this);
        twoLoginDalog.showDialog();
    }
}
