package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The child-lock rail of the older device pages: the same rail as SlideLock2View. */
public class SlideLockView extends SlideLock2View {

    public SlideLockView(Context context) {
        super(context);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
