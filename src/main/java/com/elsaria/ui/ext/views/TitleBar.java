/*
 * Builds its children in code and stacks them in one FrameLayout. The back button and the right
 * slot are 48dp tall, pinned to the start and end edges and centered vertically. The title is
 * centered in the whole bar, not in the space between the side views. replaceRight swaps the
 * single child of the right slot.
 */
package com.elsaria.ui.ext.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Page title bar: back button on the left, title in the middle, a replaceable view on the right.
 */
public class TitleBar extends FrameLayout {

    private final TextView back;
    private final TextView title;
    private final FrameLayout right;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = dp(48);
        // The back button reuses newTitleTextView for its padding and centering, then gets larger
        // text. It has no listener until setOnBackClickListener is called.
        back = newTitleTextView(context, "\u2039", null);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        right = new FrameLayout(context);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
        // Keeps the bar at least 48dp tall even when its children are shorter.
        setMinimumHeight(height);
    }

    private int dp(int value) {
        // Scales by screen density and truncates, so 48dp at density 2.0 gives 96 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /** Puts view in the right slot, replacing what was there. */
    public void replaceRight(View view) {
        right.removeAllViews();
        // The view fills the 48dp height of the slot.
        right.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** A clickable text for the bar. */
    public static TextView newTitleTextView(Context cx, String text, View.OnClickListener listener) {
        TextView view = new TextView(cx);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        // The method is static, so the 12dp side padding is converted with the passed context's
        // metrics.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, cx.getResources().getDisplayMetrics());
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(listener);
        return view;
    }
}
