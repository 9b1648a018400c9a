/*
 * Runs the library's startup, then sets daoConfig to a database named yjj_app.db at version 1 with
 * transactions allowed; DBUtils reads this config on each database call.
 */
package com.jalrerel.cn.yjjapp;

import org.xutils.DbManager;

import zxq.ytc.mylibe.MyLibeApplication;

/**
 * 应用入口（manifest 中的 application）。库里的初始化都在 MyLibeApplication.onCreate 中完成，
 * 这里只补上数据库配置。
 */
public class MyApplication extends MyLibeApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initDataBase();
    }

    /**
     * 初始化数据库配置（DBUtils 通过 x.getDb(daoConfig) 使用）
     */
    @Override
    protected void initDataBase() {
        daoConfig = new DbManager.DaoConfig()
                .setDbName("yjj_app.db")
                .setDbVersion(1)
                .setAllowTransaction(true);
    }
}
