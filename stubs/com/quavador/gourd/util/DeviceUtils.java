// Stand-in for the speech SDK's com.quavador.gourd.util.DeviceUtils.
package com.quavador.gourd.util;

import android.os.Build;

public class DeviceUtils {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
