package com.valmebex.roki.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Locale;

/**
 * Immersive H5 windows: the page draws under a transparent status bar (and into the display
 * cutout), so the native status-bar placeholder and title are hidden; landscape video goes full
 * screen. The Hangzhou edition pages ("hangzhou" in their address) always own their title.
 */
public final class HangzhouH5ImmersiveHelper {

    private HangzhouH5ImmersiveHelper() {
    }

    public static boolean isHangzhouH5Url(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.ROOT).contains("hangzhou");
    }

    /** Immersive window with the native title hidden. */
    public static void apply(Activity activity, View titleItem) {
        applyWindow(activity);
        if (titleItem != null) {
            titleItem.setVisibility(View.GONE);
        }
    }

    /** Content drawn edge to edge under a transparent status bar. */
    public static void applyWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        setCutout(window, true);
    }

    /** The page handles the status bar height itself. */
    public static void hideStatusBarPlaceholder(View placeholder) {
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
    }

    public static void applyLandscapeFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        setCutout(window, true);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void restorePortraitCutoutMode(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        setCutout(window, false);
        WindowCompat.getInsetsController(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }

    private static void setCutout(Window window, boolean shortEdges) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = shortEdges
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(lp);
        }
    }
}
