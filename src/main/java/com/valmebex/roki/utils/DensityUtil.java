/*
 * Converts dp to whole pixels by scaling with screen density and rounding half up: 10 dp at
 * density 2.75 gives 27.5 + 0.5, truncated to 28 px.
 */
package com.valmebex.roki.utils;

import android.content.Context;

/** dp to px. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
