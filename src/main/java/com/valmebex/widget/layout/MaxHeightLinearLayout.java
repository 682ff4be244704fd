/*
 * Caps the measured height by rewriting the height spec before LinearLayout measures. setMaxHeight
 * triggers a new layout, and a value of zero or less leaves measuring untouched.
 */
package com.valmebex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose height never exceeds the value set by setMaxHeight (0 = no limit).
 */
public class MaxHeightLinearLayout extends LinearLayout {

    private int mMaxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // With no parent size (UNSPECIFIED), the cap alone is the limit; otherwise the smaller
            // value wins, e.g. parent 800 and cap 500 gives 500.
            int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
            // AT_MOST lets shorter content keep its own height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
