/*
 * Registers itself as its own touch, focus and text listener. It shows the clear icon as the end
 * compound drawable only while the box is focused and not empty. The overridden listener setters
 * keep an outside listener in a field instead of replacing the view's own, and the view's handlers
 * forward to it. A tap released over the icon's area empties the text.
 */
package com.valmebex.roki.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Edit box with a clear icon at its end, shown while the box has focus and text; tapping the icon
 * empties the box.
 */
public class ClearEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    /**
     * Outside touch listener, asked only when the event is not an ACTION_UP on the visible icon.
     */
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable d = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (d != null) {
            // Wrapped and mutated so that changing its bounds and visibility leaves the shared
            // system drawable untouched.
            clearDrawable = DrawableCompat.wrap(d).mutate();
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // Goes to the superclass because this class's own setters only store the listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        if (clearDrawable == null) return;
        clearDrawable.setVisible(visible, false);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and replaces only the end one.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (focusChangeListener != null) focusChangeListener.onFocusChange(v, hasFocus);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (clearDrawable != null && clearDrawable.isVisible() && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int x = (int) event.getX();
            int iconWidth = clearDrawable.getBounds().width();
            // The hit area is measured from the end edge inside the padding. In left-to-right
            // layout, width 300, paddingEnd 20 and a 24-pixel icon accept x above 256;
            // right-to-left mirrors this at the start.
            boolean onIcon = rtl
                    ? x < getPaddingStart() + iconWidth
                    : x > getWidth() - getPaddingEnd() - iconWidth;
            if (onIcon) {
                // Clearing fires onTextChanged, which hides the icon while focused.
                setText("");
                return true;
            }
        }
        // Otherwise returns false, leaving the touch to normal EditText handling.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only while focused, so text set from code in an unfocused box does not show the icon.
        if (isFocused()) setClearIconVisible(s != null && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
