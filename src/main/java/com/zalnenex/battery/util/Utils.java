package com.zalnenex.battery.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Small helpers: applying the app language, joining byte arrays and decoding hex text.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Applies locale to the resources of context and of the application, so strings loaded
     * afterwards come in that language.
     */
    public static void setlanguage(Locale locale, Context context) {
        applyLocale(context.getResources(), locale);
        Context appContext = context.getApplicationContext();
        if (appContext != null && appContext.getResources() != context.getResources()) {
            applyLocale(appContext.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returns a new array holding a followed by b.
     */
    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] merged = new byte[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }

    /**
     * Decodes hex text, two digits per byte in either case, into unsigned byte values 0..255,
     * e.g. "7f10" gives {127, 16}. A trailing odd digit is ignored; a non-hex digit counts as 0.
     */
    public static int[] hexStr2Bytes(String hex) {
        int[] values = new int[hex.length() / 2];
        for (int i = 0; i < values.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            values[i] = (Math.max(high, 0) << 4) | Math.max(low, 0);
        }
        return values;
    }
}
