/*
 * Static helpers that read and write boolean and string values in the app's default
 * SharedPreferences, fetching the preferences from the given Context on every call. Writers log
 * the key and value and commit synchronously. With a null Context, readers return a fixed fallback
 * and writers do nothing. The version-first-start pair shares one key, so isVersionFirstStart
 * returns whatever setVersionFirstStarted last stored.
 */
package com.quavador.dui.dds.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavador.logging.Logger;

/**
 * 内部使用的SharedPreference统一由本类管理
 */
public class PrefUtil {
    public static final String TAG = "PrefUtil";
    // lua是否出现崩溃
    public static final String KEY_LUA_BUG_CRASH = "LUA_BUG_CRASH_";
    // 是否版本第一次启动
    public static final String KEY_IS_FIRST_START = "IS_FIRST_";
    // 是否使用远程bus服务器
    public static final String KEY_IS_REMOTE = "is_use_remote_bus_server";
    // 远程bus服务器地址
    public static final String KEY_REMOTE_SERVER = "remote_bus_server";



    public static final String KEY_SMART_HOME_TEST = "SMARTHOME_TEST";
    // WebConsole USER ID
    public static final String KEY_WEB_CONSOLE_USER_ID = "WEB_CONSOLE_USER_ID";
    // 播报的ttsid
    public static final String AIOS_SPEAKING_TTSID = "speaking_ttsid";

    @SuppressWarnings("deprecation")
    public static boolean getBoolean(Context context, String key, boolean def) {
        // With a null Context the result is false even when def is true, so callers cannot rely on
        // def here.
        if (context == null) {
            return false;
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, def);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    @SuppressWarnings("deprecation")
    public static String getString(Context context, String key, String def) {
        // A null Context yields an empty string regardless of def.
        if (context == null) {
            return "";
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, def);
    }

    public static boolean isVersionFirstStart(Context context) {
        // The concatenation gives the key "IS_FIRST_1"; with nothing stored yet the default true
        // is returned, so a fresh install reports a first start.
        return getBoolean(context, KEY_IS_FIRST_START + 1, true);
    }

    @SuppressWarnings("deprecation")
    public static void setBoolean(Context context, String key, boolean b) {
        if (context == null) {
            return;
        }
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Logger.debug(TAG, key + "->" + b);
        // commit() writes to storage before returning, which blocks the calling thread; the
        // boolean it returns is ignored.
        pref.edit().putBoolean(key, b).commit();
    }

    @SuppressWarnings("deprecation")
    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Logger.debug(TAG, key + "->" + value);
        pref.edit().putString(key, value).commit();
    }

    public static void setVersionFirstStarted(Context context, boolean started) {
        setBoolean(context, KEY_IS_FIRST_START + 1, started);
    }
}
