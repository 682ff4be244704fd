package com.valmebex.common.ui.camera.util;

import android.util.Log;

/** Logging for the camera and gesture features. */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
