/*
 * Robolectric tests of two base-library helpers. showMessage must put the given text, or the text
 * of a string resource, into the tv_prompt view of the latest toast. An OnNoDoubleClickListener
 * with a 100 ms window must drop a click that arrives inside the window and pass one that arrives
 * after it.
 */
package com.lanvibex.baselibs.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvibex.baselibs.R;
import com.lanvibex.baselibs.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The base library parts the screens use: the message toast and the double-click filter. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibsTest {

    @Test
    public void showMessageShowsCustomToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.showMessage(activity, "Hello battery");
        TextView prompt = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_prompt);
        assertEquals("Hello battery", prompt.getText().toString());

        CommonUtils.showMessage(activity, android.R.string.ok);
        prompt = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_prompt);
        assertEquals(activity.getString(android.R.string.ok), prompt.getText().toString());
    }

    @Test
    public void clicksWithinThrottleTimeAreDropped() throws InterruptedException {
        int[] count = {0};
        // The subclass sits in the widget package so that it can override the package-private
        // onNoDoubleClick.
        OnNoDoubleClickListener listener = new OnNoDoubleClickListener(100) {
            @Override
            void onNoDoubleClick(View view) {
                count[0]++;
            }
        };
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, count[0]);
        // 150 ms is well past the 100 ms window, so the third click must count.
        Thread.sleep(150);
        listener.onClick(null);
        assertEquals(2, count[0]);
    }
}
