/*
 * Subclasses BasePassWordDialog, forwarding the PasswordInter callback, and in setID points
 * inherited fields at the longin_lalyout_4 layout and its view ids.
 */
package com.jalrerel.cn.yjjapp.ui.dialog;

import android.content.Context;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.dialog.BasePassWordDialog;
import zxq.ytc.mylibe.inter.PasswordInter;

public class PassWordDialog extends BasePassWordDialog{
    public PassWordDialog(Context context, PasswordInter passwordInter) {
        super(context, passwordInter);
    }

    @Override
    protected void setID() {
        // TwoLoginDalog assigns this identical layout and the same five view ids, so editing the
        // layout changes both dialogs.
        content_id = R.layout.longin_lalyout_4;
        login_roost_viewt_view = R.id.login_roost_viewt_view;
        login_but_ok = R.id.login_but_ok;
        loging_username_view = R.id.loging_username_view;
        loging_password_view = R.id.loging_password_view;
        longin_jz_pass = R.id.longin_jz_pass;
    }
}
