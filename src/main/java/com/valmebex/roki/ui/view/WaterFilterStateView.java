/*
 * Declares a plain View whose three standard constructors pass straight to the superclass; it adds
 * no drawing, state or behaviour of its own.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaterFilterStateView extends View {
    public WaterFilterStateView(Context context) {
        super(context);
    }

    public WaterFilterStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterFilterStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
