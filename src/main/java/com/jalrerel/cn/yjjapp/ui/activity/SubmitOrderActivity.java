/*
 * Gives BaseSubmitOrderActivity this app's download_checked drawable; all other behavior comes
 * from the base class.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.activity.BaseSubmitOrderActivity;

public class SubmitOrderActivity extends BaseSubmitOrderActivity {


    @Override
    protected void setID() {
        download_checked= R.drawable.download_checked;
    }
}
