/*
 * Draws the switch itself and owns its click path. The view is its own click listener, and
 * setOnClickListener only stores an outside listener. Each click toggles the state through
 * setChecked, which redraws and notifies the checked-change listener, and then forwards the click
 * to the stored listener.
 */
package com.valmebex.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb; a click toggles it and reports the
 * new state to the listener.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    private OnClickListener mClickListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is needed here because the overridden setOnClickListener would only store the
        // view, not register the toggle.
        super.setOnClickListener(this);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again does nothing, so there is no redraw and no callback; a
        // real change made in code does call the listener.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // performClick reaches here even on a disabled view, so this check keeps a disabled switch
        // from toggling.
        if (!isEnabled()) {
            return;
        }
        setChecked(!mChecked);
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height gives round ends; with height 30, r is 15 and the thumb centre
        // sits 15 in from the left edge when off or the right edge when on.
        float r = h / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        mPaint.setColor(mChecked ? Color.parseColor("#61ACFF") : Color.parseColor("#DDDDDD"));
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mChecked ? mRect.right - r : mRect.left + r;
        canvas.drawCircle(cx, mRect.centerY(), r - 2, mPaint);
    }
}
