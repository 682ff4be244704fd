/*
 * Setup entry point that takes an Android Context plus any number of extra arguments.
 */
package com.elsaria;

import android.content.Context;

public interface Initialization {
    void init(Context context, Object... objects);
}
