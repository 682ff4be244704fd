package com.elsaria;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own; set once at start.
 */
public class ContextIniter {

    public static Context cx;
    public static Context context;

    public static void init(Context ctx) {
        cx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = cx;
    }
}
