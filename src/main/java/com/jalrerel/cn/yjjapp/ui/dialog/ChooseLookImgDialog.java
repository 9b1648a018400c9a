/*
 * Subclasses BaseChooseLookImgDialog: the constructor forwards goods_id, dw_uri, h and w in that
 * order, and setID sets only the shared root_bg_img background.
 */
package com.jalrerel.cn.yjjapp.ui.dialog;

import android.content.Context;
import android.net.Uri;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.dialog.BaseChooseLookImgDialog;

public class ChooseLookImgDialog extends BaseChooseLookImgDialog {
    public ChooseLookImgDialog(Context context, int goods_id, Uri dw_uri, int h, int w) {
        super(context, goods_id, dw_uri, h, w);
    }

    @Override
    protected void setID() {
        root_view_bg_id = R.drawable.root_bg_img;
    }
}
