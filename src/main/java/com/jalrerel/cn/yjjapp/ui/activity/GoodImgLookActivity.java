/*
 * Connects the inherited image viewer to this app's ViewPagerAdapter, its backdrop drawable,
 * AutPlayActivity as the follow-on activity and PassWordDialog. Each override only assigns an
 * inherited field or opens a dialog.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.adapter.ViewPagerAdapter;
import com.jalrerel.cn.yjjapp.ui.dialog.PassWordDialog;

import zxq.ytc.mylibe.activity.BaseGoodImgLookActivity;

public class GoodImgLookActivity extends BaseGoodImgLookActivity {

    @Override
    protected void initAdapter() {
        // The activity is passed twice, once as the context and once as the adapter's third
        // parameter.
        viewPagerAdapter = new ViewPagerAdapter(GoodImgLookActivity.this,list, this);
    }

    @Override
    protected void setID() {
        look_bg_img = R.drawable.look_bg_img;
    }

    @Override
    protected void setAut_Activity() {
        aut_Activity = AutPlayActivity.class;
    }

    @Override
    protected void showPasswordDialog() {
        PassWordDialog dialog = new PassWordDialog(this, this);
        dialog.showDialog();
    }

}
