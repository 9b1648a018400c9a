/*
 * Subclasses BasePriceUpDialog, forwarding the Save_Inter callback; setID sets only
 * two_text_h_color, using the same colour resource MenuListViewAdapter gives its field of that
 * name.
 */
package com.jalrerel.cn.yjjapp.ui.dialog;

import android.content.Context;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.dialog.BasePriceUpDialog;
import zxq.ytc.mylibe.inter.Save_Inter;

public class PriceUpDialog extends BasePriceUpDialog {
    public PriceUpDialog(Context context, Save_Inter inter) {
        super(context, inter);
    }

    @Override
    protected void setID() {
        two_text_h_color = R.color.two_text_h_color;
    }
}
