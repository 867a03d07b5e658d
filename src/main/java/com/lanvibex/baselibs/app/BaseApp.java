package com.lanvibex.baselibs.app;

import android.app.Application;

/**
 * Base Application of the app; it keeps the running instance so that helpers without a Context
 * (SPUtils) can reach the application.
 */
public class BaseApp extends Application {
    private static BaseApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * The running application, set when it is created.
     */
    public static BaseApp getInstance() {
        return sInstance;
    }
}
