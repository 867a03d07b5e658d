package com.lanvibex.baselibs.app;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the app; it keeps the running instance so that helpers without a Context
 * (SPUtils) can reach the application.
 */
public class BaseApp extends Application {
    private static BaseApp sInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * The running application, or null before it is attached.
     */
    public static BaseApp getInstance() {
        return sInstance;
    }
}
