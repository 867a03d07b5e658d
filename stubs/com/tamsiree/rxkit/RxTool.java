// Small working replacement, written for this app, of RxTool's RxKit library (com.tamsiree.rxkit),
// which no registry here serves.
package com.tamsiree.rxkit;

import android.content.Context;

/**
 * Keeps the application context for the other tools.
 */
public class RxTool {
    private static Context sContext;

    private RxTool() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }
}
