package com.valmebex.roki.utils;

import android.content.res.Resources;

import com.elsaria.plat.Plat;

/** The app's resources, where no context is at hand. */
public final class UiUtils {

    private UiUtils() {
    }

    public static Resources getResources() {
        return Plat.app.getResources();
    }
}
