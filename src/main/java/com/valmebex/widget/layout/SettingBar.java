/*
 * Builds the row's two TextViews in code at construction and places them by FrameLayout gravity.
 * The setters only change the text and return this for chaining.
 */
package com.valmebex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Container of one settings row: a text at the start and one at the end; subclasses add their styling.
 */
public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context, AttributeSet attrs) {
        // There is no context-only constructor, so creating this view in code means passing an
        // AttributeSet, which may be null.
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftView = new TextView(context);
        mRightView = new TextView(context);
        // START and END follow the layout direction, so the two texts swap sides in right-to-left
        // layouts.
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }
}
