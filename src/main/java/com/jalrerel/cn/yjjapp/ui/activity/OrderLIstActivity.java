/*
 * Assigns OrderDelLayout as the activity class the inherited order list refers to.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import zxq.ytc.mylibe.activity.BaseOrderLIstActivity;

public class OrderLIstActivity extends BaseOrderLIstActivity {
    @Override
    protected void initActivity() {
        orderDelLayout = OrderDelLayout.class;
    }
}
