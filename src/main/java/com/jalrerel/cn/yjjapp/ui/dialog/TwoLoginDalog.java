/*
 * Subclasses BaseTwoLoginDalog with the same context and PasswordInter constructor as
 * PassWordDialog; setID assigns exactly the same layout and view ids as PassWordDialog, so the two
 * dialogs share one layout.
 */
package com.jalrerel.cn.yjjapp.ui.dialog;

import android.content.Context;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.dialog.BaseTwoLoginDalog;
import zxq.ytc.mylibe.inter.PasswordInter;

public class TwoLoginDalog extends BaseTwoLoginDalog {
    public TwoLoginDalog(Context context, PasswordInter passwordInter) {
        super(context, passwordInter);
    }

    @Override
    protected void setID() {
        content_id = R.layout.longin_lalyout_4;
        login_roost_viewt_view = R.id.login_roost_viewt_view;
        login_but_ok = R.id.login_but_ok;
        loging_username_view = R.id.loging_username_view;
        loging_password_view = R.id.loging_password_view;
        longin_jz_pass = R.id.longin_jz_pass;
    }
}
