package com.elsaria.services;

import android.content.Context;

import com.elsaria.IDispose;
import com.elsaria.Initialization;

/**
 * Base of the app-wide singleton services: init keeps the application context.
 */
public abstract class AbsService implements Initialization, IDispose {

    protected Context cx;

    @Override
    public void init(Context context, Object... params) {
        cx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void dispose() {
        cx = null;
    }
}
