/*
 * Binds the inherited goods-choosing screen to this app's drawables and colors, to
 * ChooseLookImgDialog for previewing and to SubmitOrderActivity for submitting. The base class
 * holds goodsBens and the dialog sizes; each override here only fills fields or opens a dialog.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import android.net.Uri;

import com.jalrerel.cn.yjjapp.R;
import com.jalrerel.cn.yjjapp.ui.dialog.ChooseLookImgDialog;

import zxq.ytc.mylibe.activity.BaseChooseGoodsAcitvity;

public class ChooseGoodsAcitvity extends BaseChooseGoodsAcitvity {


    @Override
    protected void setID() {
        download_checked= R.drawable.download_checked;
        top_bg_img=R.drawable.top_bg_img;
        choose_right_img = R.drawable.choose_right_img;
        app_but_color = R.color.app_but_color;
        left_back_img =R.drawable.left_back_img;
    }

    @Override
    protected void showChooseLookImgDialog(int pos) {
        Uri uri = Uri.parse("file://"+goodsBens.get(pos).getFile_path());
        ChooseLookImgDialog dialog = new ChooseLookImgDialog(ChooseGoodsAcitvity.this,
                goodsBens.get(pos).getProductId() , uri, dialog_h, dialog_w);
        dialog.showDialog();
    }

    @Override
    protected void initActivity() {
        submitOrderActivity = SubmitOrderActivity.class;
    }

}
