package com.elsaria.utils.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsaria.ContextIniter;

/**
 * The app's default shared preferences, reached through ContextIniter.cx.
 */
public class PreferenceUtils {

    /**
     * Opens the file named by the package name plus _preferences on every call. This is the same
     * file PreferenceManager's default preferences use. ContextIniter.cx must be set before any
     * call.
     */
    private static SharedPreferences sp() {
        Context cx = ContextIniter.cx;
        return cx.getSharedPreferences(cx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value. The setters below work the same way.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBool(String key, boolean defValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return sp().getBoolean(key, defValue);
    }

    public static void setBool(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
