// Stand-in for com.hjq.bar.TitleBar (not served): a bar with back, title and right item; the title comes from the
// layout's app:title; clicks go to the OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final TextView left, title, right;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = item("‹", Gravity.START | Gravity.CENTER_VERTICAL, 24);
        title = item(null, Gravity.CENTER, 17);
        right = item(null, Gravity.END | Gravity.CENTER_VERTICAL, 14);
        // Only app:title is read; TitleBar also reads its other layout attributes, such as
        // app:leftTitle and app:rightTitle, which are ignored here, so the right item stays empty.
        if (attrs != null) {
            int res = attrs.getAttributeResourceValue(APP_NS, "title", 0);
            title.setText(res != 0 ? context.getText(res) : attrs.getAttributeValue(APP_NS, "title"));
        }
        left.setOnClickListener(v -> { if (listener != null) listener.onLeftClick(v); });
        title.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(v); });
        right.setOnClickListener(v -> { if (listener != null) listener.onRightClick(v); });
    }

    private TextView item(CharSequence text, int gravity, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return tv;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }
}
