/*
 * Robolectric tests of the start flow. The first test launches WelcomeActivity and checks the
 * application class, the saved language "English" and the next intent, which must target
 * LoginActivity with NEW_TASK and CLEAR_TASK. It then starts LoginActivity from that intent,
 * prints the shown texts of the screen and of the latest dialog, and expects login_show_str among
 * them. The second test runs under a German device locale and expects "German" to be saved and
 * "de" to be applied.
 */
package com.zalnenex.battery;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.ui.activity.LoginActivity;
import com.zalnenex.battery.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: WelcomeActivity saves and applies the language, then opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensLoginScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.getApplication() instanceof BatteryApplication);
        assertEquals("English", SPUtils.getInstance("Language").getString("type"));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared as a whole value, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        StringBuilder shown = new StringBuilder("Login screen shows:\n");
        texts(login.get().getWindow().getDecorView(), shown);
        shown.append("and the first-start notice:\n");
        // getLatestDialog returns the dialog shown last, which is expected to be the notice opened
        // while LoginActivity was set up.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        System.out.println(shown);
        assertTrue(shown.toString().contains(welcome.getString(R.string.login_show_str)));
    }

    @Test
    @Config(qualifiers = "de")
    public void germanSystemLanguageIsSavedAndApplied() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("German", SPUtils.getInstance("Language").getString("type"));
        assertEquals("de", welcome.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Walks the view tree depth-first in child order and appends the text of each shown, non-empty
     * TextView on its own indented line; a ViewGroup's children are visited even when the group
     * itself adds nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
