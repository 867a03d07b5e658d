// Small working replacement, written for this app, of RxTool's RxKit library (com.tamsiree.rxkit),
// which no registry here serves.
package com.tamsiree.rxkit;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's activities in a static stack, in the order they were added.
 */
public class RxActivityTool {
    private static final Stack<Activity> ACTIVITIES = new Stack<>();

    private RxActivityTool() {
    }

    public static void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }
}
