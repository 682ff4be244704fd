/*
 * Pixel conversion and device lookup. dip2px and sp2px scale by the display density and add 0.5
 * before truncation to round. getFan keeps only the devices from Plat.deviceService that are
 * AbsFan instances.
 */
package com.valmebex.common;

import android.content.Context;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.fan.AbsFan;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the app's pages.
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        // E.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28px; for negative values the 0.5 moves the
        // result toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The range hoods among the user's devices. */
    public static List<AbsFan> getFan() {
        List<AbsFan> fans = new ArrayList<>();
        for (IDevice device : Plat.deviceService.queryAll()) {
            if (device instanceof AbsFan) {
                fans.add((AbsFan) device);
            }
        }
        return fans;
    }
}
