package com.elverio.xiaoxi.editimage.widget;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The application: one instance, reached through the static getters that the screens and tools
 * use for files, caches and resources.
 */
public class XiaoBeautify extends Application {

    private static XiaoBeautify instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    public static XiaoBeautify getInstance() {
        return instance;
    }

    public static XiaoBeautify getContext() {
        return instance;
    }

    public static XiaoBeautify getAppContext() {
        return instance;
    }

    public static XiaoBeautify getApp() {
        return instance;
    }
}
