/*
 * Static helpers for opening H5-driven screens: a shared two-second click gate, parsing a JSON
 * object into a string map, and copying selected map entries into Intent extras under new keys.
 */
package com.valmebex.roki.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.HashMap;

public final class H5ActivitySkipHelper {

    /**
     * Starts at 0, so the first call to allowClick always passes; the field is shared across all
     * callers without locking.
     */
    private static long lastClickTime;
    private static final long THRESHOLD_MS = 2000L;

    private H5ActivitySkipHelper() {
    }

    /**
     * A blocked click leaves lastClickTime unchanged, so the window counts from the last allowed
     * click: after a pass at 10000 ms, a call at 11500 fails and one at 12000 passes.
     */
    public static boolean allowClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < THRESHOLD_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON; callers of the put helpers tolerate a null map.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public static void putStringExtraIfPresent(Intent intent, HashMap<String, String> params, String sourceKey, String targetKey) {
        if (params != null && !TextUtils.isEmpty(params.get(sourceKey))) {
            intent.putExtra(targetKey, params.get(sourceKey));
        }
    }

    public static void putBooleanExtraIfPresent(Intent intent, HashMap<String, String> params, String sourceKey, String targetKey) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
        // non-empty value, such as "1", becomes a false extra.
        if (params != null && !TextUtils.isEmpty(params.get(sourceKey))) {
            intent.putExtra(targetKey, Boolean.parseBoolean(params.get(sourceKey)));
        }
    }
}
