/*
 * Configures the inherited main screen: the activities opened for search, more and the cart, the
 * drawables and colors for each region, the side-menu adapter, four content fragments, and the
 * call and password actions. init_fargment creates all fragments at once and toggles their
 * visibility instead of replacing them. goPhone reads the number from the login info held by
 * MyLibeApplication.appInst.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.adapter.MenuListViewAdapter;
import com.jalrerel.cn.yjjapp.ui.dialog.PassWordDialog;
import com.jalrerel.cn.yjjapp.ui.fragment.GoodsFragment;
import com.jalrerel.cn.yjjapp.ui.fragment.OnePhotoFragment;
import com.jalrerel.cn.yjjapp.ui.fragment.SPZXFragmetn;
import com.jalrerel.cn.yjjapp.ui.fragment.WpsFragment;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.activity.BaseMainActivity;

public class MainActivity extends BaseMainActivity {

    @Override
    protected void setActivitys() {
        secActivity = SearchActivity.class;

        moreActivity = MoreActivity.class;

        shopCarActivity = ShopCarActivity.class;

    }

    @Override
    protected void setID() {
        // Several fields share one resource: top_bg_img backs both home_title_bg_id and
        // bot_root_view_bg_id, and one_text_color serves menu_text_color_id, one_text_color and
        // lin_view_color.
        root_view_bg_id = R.drawable.root_bg_img;
        home_title_bg_id = R.drawable.top_bg_img;
        left_img_id =  R.drawable.cd_img;
        app_title_color = R.color.app_but_color;
        gx_img_view_id = R.drawable.gx;
        gwc_img_view_id = R.drawable.gwc;
        top_home_logo_id = R.drawable.top_img;
        bot_root_view_bg_id = R.drawable.top_bg_img;
        bot_view_color_id = R.color.app_bot_lin_color;
        bot_left_text_view_color_id = R.color.app_bot_text_color;
        menu_view_bg_id = R.drawable.menu_root_bg_img;
        menu_sec_root_view_bg_id = R.drawable.sec_bg;
        menu_text_color_id = R.color.one_text_color;
        select_bg_img = R.drawable.select_bg_img;
        one_text_h_color = R.color.one_text_h_color;
        menu_kz_img_pass = R.drawable.menu_kz_img_pass;
        one_text_color = R.color.one_text_color;
        menu_kz_img_nopass = R.drawable.menu_kz_img_nopass;
        lin_view_h_color = R.color.translucent_background;
        lin_view_color = R.color.one_text_color;
        isBotViewTM = true;
        twotype_textview=R.layout.twotype_textview;
    }

    @Override
    protected void initMenuAdapter() {
        adapter = new MenuListViewAdapter(mActivity,menus,MainActivity.this);
    }

    @Override
    protected void init_fargment() {
        // The position in this array is the index used by the hide and show calls below;
        // fragments[0], a OnePhotoFragment, is the visible one at start.
        fragments = new Fragment[]{new OnePhotoFragment(),
                new GoodsFragment(),
                new SPZXFragmetn(),
                new WpsFragment()};

        // All four are added to main_content in one transaction and three are hidden, so each
        // keeps its instance while not shown; commitAllowingStateLoss lets the commit go through
        // even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, fragments[0])
                .add(R.id.main_content, fragments[1])
                .add(R.id.main_content, fragments[2])
                .add(R.id.main_content, fragments[3])
                .hide(fragments[1])
                .hide(fragments[2])
                .hide(fragments[3])
                .show(fragments[0]).commitAllowingStateLoss();
    }

    @Override
    protected void goPhone() {
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + MyLibeApplication.appInst.getLoginfo().getPhone());
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void showPassWordDialog() {
        passWordDialog = new PassWordDialog(this, this);
        passWordDialog.showDialog();
    }
}
