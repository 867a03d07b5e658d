package com.zalnenex.battery.util;

import android.content.Context;

/**
 * Holds the application context for network helpers; set once when the app starts.
 */
public class MyOkHttp {

    private static Context sContext;

    private MyOkHttp() {
    }

    public static void initContext(Context context) {
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
    }
}
