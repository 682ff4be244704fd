/*
 * Derives the frame's height from the width spec as width × heightRatio ÷ widthRatio, caps it at
 * maxHeight when that is positive, and measures with that height as EXACTLY. Until setSizeRatio
 * gives both ratios positive values, FrameLayout measures normally.
 */
package com.valmebex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width by the ratio set in setSizeRatio, capped at a
 * maximum height.
 */
public class RatioFrameLayout extends FrameLayout {

    private float mWidthRatio;
    private float mHeightRatio;
    private int mMaxHeight;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeRatio(float widthRatio, float heightRatio, int maxHeight) {
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidthRatio > 0 && mHeightRatio > 0) {
            // Example: width 1080 at 16:9 gives 607.5, which the cast truncates to 607; a cap of
            // 500 would then bring it down to 500.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * mHeightRatio / mWidthRatio);
            if (mMaxHeight > 0) {
                height = Math.min(height, mMaxHeight);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
