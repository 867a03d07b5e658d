package com.lanvibex.baselibs.utils;

import android.app.Activity;

import com.lanvibex.baselibs.widget.CustomToast;

/**
 * Shows short messages to the user as a CustomToast.
 */
public class CommonUtils {
    private CommonUtils() {
    }

    public static void showMessage(Activity activity, String msg) {
        new CustomToast(activity, msg).show();
    }

    public static void showMessage(Activity activity, int resId) {
        showMessage(activity, activity.getString(resId));
    }
}
