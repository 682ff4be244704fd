/*
 * Holds the Application passed to init, so code without a Context can reach the application
 * context. get throws IllegalStateException until init has run.
 */
package com.valmebex.roki.ncm.music;

import android.app.Application;
import android.content.Context;

public class AppContext {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Context get() {
        if (sApp == null) {
            throw new IllegalStateException("AppContext not initialized. Call init() in Application#onCreate");
        }
        return sApp.getApplicationContext();
    }
}
