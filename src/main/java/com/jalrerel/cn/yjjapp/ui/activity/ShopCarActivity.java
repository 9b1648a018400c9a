/*
 * Configures the inherited shopping cart with this app's drawables and colors, the activity
 * classes for image viewing and order submission, and the second-login dialog.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.dialog.TwoLoginDalog;

import zxq.ytc.mylibe.activity.BaseShopCarActivity;

public class ShopCarActivity extends BaseShopCarActivity {


    @Override
    protected void setID() {
       top_bg_img = R.drawable.top_bg_img;
        left_back_img =R.drawable.left_back_img;
        app_but_color = R.color.app_but_color;
        del_all_car = R.drawable.del_all_car;
        download_checked = R.drawable.download_checked;
    }

    @Override
    protected void initActivitys() {
        goodImgLookActivity = GoodImgLookActivity.class;
        submitOrderActivity = SubmitOrderActivity.class;
    }

    @Override
    protected void showTwoLoginDalog() {
        // A new dialog is built on every call, with this activity as both context and second
        // argument.
        TwoLoginDalog twoLoginDalog = new TwoLoginDalog(this, ShopCarActivity.this);
        twoLoginDalog.showDialog();
    }
}
