package com.elsaria.pojos;

import android.content.Context;

import com.elsaria.Initialization;

/**
 * Root of the framework's own objects: keeps the context and arguments it was set up with.
 */
public abstract class AbsObject implements Initialization {

    protected transient Context cx;
    protected transient Object[] _params;
    protected transient String packageName;

    @Override
    public void init(Context context, Object... params) {
        this.cx = context;
        this._params = params;
        this.packageName = context != null ? context.getPackageName() : null;
    }
}
