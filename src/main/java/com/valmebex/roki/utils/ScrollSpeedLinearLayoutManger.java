/*
 * Staggered grid layout manager with a configurable smooth-scroll speed: smoothScrollToPosition
 * builds a LinearSmoothScroller that reads its per-pixel speed from scrollTime at scroll time, so
 * smoothScrollToPositionTime must be called before a scroll for it to take effect.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ScrollSpeedLinearLayoutManger extends StaggeredGridLayoutManager {

    private float scrollTime = 0.01f;
    private final Context contxt;

    public ScrollSpeedLinearLayoutManger(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
        this.contxt = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returned as milliseconds per pixel without regard to display density; the
                // default 0.01 makes a 1000-pixel scroll take about 10 ms.
                return scrollTime;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void smoothScrollToPositionTime(int time){
        // Float division: time 300 gives 1 ms per pixel and time 3000 gives 0.1, so larger values
        // make the scroll faster.
        scrollTime = 300f / time;
    }

    public void setSpeedSlow() {
        final float mDensity = contxt.getResources().getDisplayMetrics().density;
        // Scales by screen density, e.g. density 2 gives 0.6.
        scrollTime = 0.3f * mDensity;
    }

    public void setSpeedFast() {
        final float mDensity = contxt.getResources().getDisplayMetrics().density;
        scrollTime = 0.03f * mDensity;
    }
}
