package com.zalnenex.battery.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home page, declared in its layout.
 */
public class BaseViewPager2 extends ViewPager {

    public BaseViewPager2(Context context) {
        super(context);
    }

    public BaseViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
