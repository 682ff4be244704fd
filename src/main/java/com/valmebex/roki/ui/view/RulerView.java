/*
 * All scroll state is offsetPx, the pixel distance of the centre line from the ruler's start, with
 * 10 dp per step; drawing, dragging and flinging read or write it. Finger moves and OverScroller
 * fling frames go through moveTo, which clamps the offset and reports the rounded value. When a
 * fling ends, or a release starts no fling, settle snaps to the nearest step and reports the final
 * value. setFirstScale positions the ruler without reporting anything.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.Locale;

/**
 * Horizontal ruler from 0 to 300 in steps of 0.1 with a number every 10 steps; the value under
 * the centre line is reported while scrolling and, snapped to a step, when the ruler stops.
 */
public class RulerView extends View {

    public interface OnChooseResulterListener {
        void onEndResult(String result, float value);

        void onScrollResult(String result);
    }

    private static final float MIN = 0f, MAX = 300f, STEP = 0.1f;
    private static final int STEPS_PER_NUMBER = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final float density;
    private final float stepPx;
    private int smallScaleColor = Color.LTGRAY, midScaleColor = Color.GRAY, scaleNumColor = Color.DKGRAY;
    private float offsetPx; // distance of the centre line from MIN, in pixels
    private float lastX;
    private VelocityTracker velocityTracker;
    private OnChooseResulterListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // One step is 10 dp, so the 3000 steps of the full range span 30000 dp.
        stepPx = 10 * density;
        scroller = new OverScroller(context);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    /** Puts value under the centre line. */
    public void setFirstScale(float value) {
        scroller.forceFinished(true);
        // The value is clamped to 0..300 first; for example, 65.3 is 653 steps, or 6530 dp from
        // the start.
        offsetPx = (Math.max(MIN, Math.min(MAX, value)) - MIN) / STEP * stepPx;
        invalidate();
    }

    public void setScaleNumColor(int color) {
        scaleNumColor = color;
        invalidate();
    }

    public void setSmallScaleColor(int color) {
        smallScaleColor = color;
        invalidate();
    }

    public void setMidScaleColor(int color) {
        midScaleColor = color;
        invalidate();
    }

    private float maxOffset() {
        return (MAX - MIN) / STEP * stepPx;
    }

    private float currentValue() {
        // Rounds to the nearest step: an offset of 4.6 steps reads as 0.5.
        return MIN + Math.round(offsetPx / stepPx) * STEP;
    }

    private static String format(float v) {
        return String.format(Locale.getDefault(), "%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        int h = getHeight();
        // Only ticks within half the width on either side of the centre line are drawn, limited to
        // indices 0..3000.
        int first = (int) Math.max(0, Math.floor((offsetPx - centerX) / stepPx));
        int last = (int) Math.min((MAX - MIN) / STEP, Math.ceil((offsetPx + centerX) / stepPx));
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density * getResources().getConfiguration().fontScale);
        for (int i = first; i <= last; i++) {
            float x = centerX + i * stepPx - offsetPx;
            // Every tenth tick is one whole unit; it is drawn taller and labelled with its whole
            // number, so index 650 shows 65.
            boolean big = i % STEPS_PER_NUMBER == 0;
            paint.setColor(big ? midScaleColor : smallScaleColor);
            // Ticks hang from the top edge: numbered ticks reach 40% of the height, the others
            // 25%, and the centre marker 50%.
            canvas.drawLine(x, 0, x, big ? h * 0.4f : h * 0.25f, paint);
            if (big) {
                paint.setColor(scaleNumColor);
                canvas.drawText(String.valueOf(Math.round(MIN + i * STEP)), x, h * 0.4f + 20 * density, paint);
            }
        }
        paint.setColor(midScaleColor);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(centerX, 0, centerX, h * 0.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                // Claiming the gesture stops a scrolling parent from taking the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the offset, moving toward larger values.
                moveTo(offsetPx + lastX - event.getX());
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int vx = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Velocity is negated so a fling moves the same way as a drag; the fling is
                // bounded to the ruler's range with no overscroll.
                scroller.fling((int) offsetPx, 0, -vx, 0, 0, (int) maxOffset(), 0, 0);
                // A zero-velocity release leaves the scroller finished, so the value snaps at
                // once; otherwise computeScroll drives the animation frame by frame.
                if (scroller.isFinished()) settle();
                else postInvalidateOnAnimation();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Returning early when idle stops computeScroll, which the framework calls on each draw,
        // from moving or reporting anything.
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
            if (scroller.isFinished()) settle();
            else postInvalidateOnAnimation();
        }
    }

    private void moveTo(float offset) {
        offsetPx = Math.max(0, Math.min(maxOffset(), offset));
        invalidate();
        // The scroll report carries only text, formatted with one decimal in the default locale.
        if (listener != null) listener.onScrollResult(format(currentValue()));
    }

    private void settle() {
        float value = currentValue();
        // Snapping rewrites offsetPx to the exact step, so the centre line sits on a tick.
        offsetPx = (value - MIN) / STEP * stepPx;
        invalidate();
        if (listener != null) listener.onEndResult(format(value), value);
    }
}
