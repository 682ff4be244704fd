package com.valmebex.common.ui.camera.util;

import android.os.Build;

/** Phone identity for camera logs. */
public class DeviceUtil {

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
