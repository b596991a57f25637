package com.elverio.xiaoxi.editimage.widget;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.elverio.xiaoxi.SplashActivity;
import com.elverio.xiaoxi.editimage.activity.ErrorOccurActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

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
        // An uncaught crash opens ErrorOccurActivity (restart goes back to the splash screen).
        // The library's own init provider is not merged into this manifest, so it is installed here.
        CaocConfig.Builder.create()
                .errorActivity(ErrorOccurActivity.class)
                .restartActivity(SplashActivity.class)
                .apply();
        CustomActivityOnCrash.install(this);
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
