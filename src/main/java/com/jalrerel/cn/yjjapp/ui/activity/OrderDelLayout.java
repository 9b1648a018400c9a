/*
 * Only supplies the download_checked drawable to BaseOrderDelLayout; all layout behavior is
 * inherited.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.activity.BaseOrderDelLayout;

public class OrderDelLayout extends BaseOrderDelLayout {
    @Override
    protected void setID() {
        download_checked = R.drawable.download_checked;
    }
}
