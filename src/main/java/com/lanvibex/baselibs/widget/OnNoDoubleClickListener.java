/*
 * Click listener that passes a click on to onNoDoubleClick only when more than the throttle window
 * has passed since the last click it let through. The window is 1000 ms unless given.
 */
package com.lanvibex.baselibs.widget;

import android.view.View;

public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private long mThrottleFirstTime = 1000;
    private long mLastClickTime = 0;

    public OnNoDoubleClickListener() {
    }

    public OnNoDoubleClickListener(long throttleFirstTime) {
        mThrottleFirstTime = throttleFirstTime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With 1000: clicks at 5000, 5800 and 6001 ms pass the first and third; a dropped click
        // does not move mLastClickTime.
        if ((currentTime - mLastClickTime) > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(v);    // 进行点击事件后的逻辑操作
        }
    }

    abstract void onNoDoubleClick(View view);
}
