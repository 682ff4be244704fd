package com.valmebex.roki.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Parses a device configuration function's {@code functionParams} JSON into its bean. Unlike a
 * bare Gson call, empty or malformed JSON gives null (and is logged) instead of throwing, since
 * the cloud sends empty params for functions a model lacks.
 */
public final class DeviceJsonToBeanUtils {

    private static final String TAG = "DeviceJsonToBeanUtils";
    private static final Gson GSON = new Gson();

    private DeviceJsonToBeanUtils() {
    }

    public static <T> T JsonToObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            Log.w(TAG, "bad params for " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
