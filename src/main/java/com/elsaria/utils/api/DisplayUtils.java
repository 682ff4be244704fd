/*
 * Reads density and screen size from the context's display metrics.
 */
package com.elsaria.utils.api;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds, so 10dp at density 2.75 is 27.5 + 0.5, which gives
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
