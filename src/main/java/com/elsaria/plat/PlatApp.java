package com.elsaria.plat;

import android.app.Application;

/**
 * Base application of the platform: keeps the instance and sets the platform up in onCreate
 * through {@link #initPlat()}.
 */
public class PlatApp extends Application {

    private static PlatApp instance;

    public static PlatApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initPlat();
    }

    /** Subclasses call Plat.init here. */
    protected void initPlat() {
    }
}
