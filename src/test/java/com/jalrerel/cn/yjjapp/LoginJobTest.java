package com.jalrerel.cn.yjjapp;

import android.app.Activity;

import com.jalrerel.cn.yjjapp.ui.activity.MainActivity;

import org.junit.Test;

import zxq.ytc.mylibe.MyLibeApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginJobTest extends AppTestBase {

    @Test
    public void firstLoginLoadsDataAndShowsMain() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals("test", MyLibeApplication.appInst.getLoginfo().getUsername());
    }
}
