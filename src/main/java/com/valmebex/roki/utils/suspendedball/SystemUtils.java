/*
 * Reads the screen's pixel width and height from the context's resource DisplayMetrics.
 */
package com.valmebex.roki.utils.suspendedball;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size in px. */
public final class SystemUtils {

    /**
     * The private constructor blocks instantiation outside the class.
     */
    private SystemUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
