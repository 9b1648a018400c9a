/*
 * Start screen that sets two delays and an image URI for its base class and provides goNextLogin
 * and goMain, each opening its activity and finishing this one.
 */
package com.jalrerel.cn.yjjapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import zxq.ytc.mylibe.activity.BaseWelComeActivity;

public class WelcomActivity extends BaseWelComeActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate so the base class already sees them when
        // its onCreate runs.
        time_1 = 1500L;
        time_2 = 2000L;
         uri=Uri.parse("res:///2130837753");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void goNextLogin() {
        Intent intent = new Intent(mActivity, LogIngActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goMain() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
