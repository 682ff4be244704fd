package com.elsaria.ui.ext.utils;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar helpers.
 */
public class StatusBarCompat {

    /** Dark status bar text and icons on the light theme, light ones in night mode. */
    public static void updateStatusTextColor(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        int mode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(mode != Configuration.UI_MODE_NIGHT_YES);
    }
}
