/*
 * Login screen that puts its own layout into the inherited view fields, then opens MainActivity
 * after the base login step.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalrerel.cn.yjjapp.R;

import zxq.ytc.mylibe.activity.BaseLogIngActivity;

public class LogIngActivity extends BaseLogIngActivity {

    @Override
    protected void setView() {
        super.setView();
        // The findview lookups below need this layout to be set first, since their ids are
        // resolved against it.
        setContentView(R.layout.longin_lalyout_4);
        username_view = findview(R.id.loging_username_view);
        password_view = findview(R.id.loging_password_view);
        login_but=findview(R.id.login_but_ok);
        checkBox = findview(R.id.longin_jz_pass);
    }

    @Override
    protected void login() {
        super.login();
        // finish() drops the login screen, so Back from MainActivity does not return here.
        Intent intent = new Intent(mActivity, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
