/*
 * Drives the settings screen under Robolectric and checks that the SOC alert and the temperature
 * limit start at 20% and 50°C, refuse steps beyond 20..80 with a prompt toast, and reach the
 * "user" SPUtils store only when the confirm button is clicked.
 */
package com.zalnenex.battery.ui.fragment.setting;

import android.os.Looper;
import android.widget.TextView;

import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.R;
import com.zalnenex.battery.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the SOC alert and temperature limit step within 20..80 and are stored on confirm. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void stepsStayInRangeAndConfirmStores() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs the work queued on the main looper, so the views show their initial values before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView soc = activity.findViewById(R.id.setting_one_soc_text);
        TextView temperature = activity.findViewById(R.id.setting_one_temperature_text);
        assertEquals("20%", soc.getText().toString());
        assertEquals("50°C", temperature.getText().toString());
        SPUtils user = SPUtils.getInstance("user");
        assertEquals(20, user.getInt("socalert"));

        // The SOC is already at 20, its lower bound, so this step is refused: the text stays "20%"
        // and the latest toast carries the prompt.
        activity.findViewById(R.id.setting_one_soc_subtract).performClick();
        assertEquals("20%", soc.getText().toString());
        assertEquals("数值超过范围", tvPrompt());
        // From 50, 30 steps reach 80, and the 31st is refused, so the text ends at "80°C" and does
        // not go to 81.
        for (int i = 0; i < 31; i++) {
            activity.findViewById(R.id.setting_one_temperature_add).performClick();
        }
        assertEquals("80°C", temperature.getText().toString());
        // SOC goes from 20 to 21 and temperature from 80 to 79, yet "socalert" stays 20 until
        // confirm.
        activity.findViewById(R.id.setting_one_soc_add).performClick();
        activity.findViewById(R.id.setting_one_temperature_subtract).performClick();
        assertEquals(20, user.getInt("socalert"));

        activity.findViewById(R.id.fragment_setting_one_confirm).performClick();
        assertEquals(21, user.getInt("socalert"));
        assertEquals(79, user.getInt("temperature"));
        // The confirm toast uses a custom view, so its text is read from toast_text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.setting_one_confirm_title), toast.getText().toString());

        activity.findViewById(R.id.setting_back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the prompt text from the latest toast's baselibs view; this fails if no toast has been
     * shown yet.
     */
    private static String tvPrompt() {
        TextView prompt = ShadowToast.getLatestToast().getView().findViewById(com.lanvibex.baselibs.R.id.tv_prompt);
        return prompt.getText().toString();
    }
}
