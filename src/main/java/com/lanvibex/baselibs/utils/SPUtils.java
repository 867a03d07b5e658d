/*
 * Wraps one private SharedPreferences file of the running application and reads or writes single
 * keys in it. getInstance looks the file up through BaseApp on every call and returns a new
 * wrapper. The getters fall back to fixed defaults, and every put goes through save, which picks
 * apply or commit.
 */
package com.lanvibex.baselibs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvibex.baselibs.app.BaseApp;

/**
 * Reads and writes one named SharedPreferences file of the application. Unset keys read as "",
 * -1 or false; put applies asynchronously unless isCommit asks for a synchronous commit.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * BaseApp.onCreate must have run first, because before that BaseApp.getInstance returns null
     * and this line throws a NullPointerException.
     */
    public static SPUtils getInstance(String spName) {
        return new SPUtils(BaseApp.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        // A stored -1 and a missing key read the same.
        return sp.getInt(key, -1);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        save(sp.edit().putString(key, value), isCommit);
    }

    public void put(String key, int value, boolean isCommit) {
        save(sp.edit().putInt(key, value), isCommit);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        save(sp.edit().putBoolean(key, value), isCommit);
    }

    private static void save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
