/*
 * Draws a rounded rail with a centred label, and a square thumb as tall as the view whose left
 * edge is thumbX; touch handling moves the thumb and calls the callback when a drag is released
 * near the right end. thumbX is reset to 0 on every release, so the thumb returns to the start
 * whether or not it unlocked.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The child-lock rail: the thumb must be dragged to the right end to unlock; let go earlier and it
 * springs back. The page then asks the device to clear its lock.
 */
public class SlideLock2View extends View {

    private final Paint railPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float thumbX;
    private boolean dragging;
    private Callback callback;

    public SlideLock2View(Context context) {
        this(context, null);
    }

    public SlideLock2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        railPaint.setColor(0x33FFFFFF);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 48 dp unless the parent's spec fixes or caps it; width takes the
        // spec's size as given.
        int h = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float thumbSize() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, railPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offsetting the baseline by half of ascent plus descent centres the label vertically.
        canvas.drawText("滑动解锁", getWidth() / 2f, r - (fm.ascent + fm.descent) / 2, textPaint);
        // The thumb is inset by 8% of the height on every side, so a 48-pixel view draws a thumb
        // about 40 pixels square.
        float pad = getHeight() * 0.08f;
        rect.set(thumbX + pad, pad, thumbX + thumbSize() - pad, getHeight() - pad);
        canvas.drawRoundRect(rect, r, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float max = getWidth() - thumbSize();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture is taken only when it starts at or left of the thumb's right edge;
                // otherwise false is returned and the rest of that gesture does not reach this
                // view.
                dragging = event.getX() <= thumbX + thumbSize();
                getParent().requestDisallowInterceptTouchEvent(dragging);
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The thumb's centre follows the finger, clamped between 0 and the width minus
                    // the thumb size.
                    thumbX = Math.max(0, Math.min(max, event.getX() - thumbSize() / 2));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Unlocking needs 95% of the travel: with width 300 and thumb 48, thumbX must
                // reach 239.4.
                if (dragging && thumbX >= max * 0.95f && callback != null) {
                    callback.onUnlock();
                }
                dragging = false;
                thumbX = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface Callback {
        void onUnlock();
    }
}
