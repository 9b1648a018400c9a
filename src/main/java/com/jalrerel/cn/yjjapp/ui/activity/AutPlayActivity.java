/*
 * Points the inherited look_bg_img field at this app's look_bg_img drawable; everything else comes
 * from BaseAutPlayActivity.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.activity.BaseAutPlayActivity;

public class AutPlayActivity extends BaseAutPlayActivity {
    @Override
    protected void setID() {
        look_bg_img= R.drawable.look_bg_img;
    }
}
