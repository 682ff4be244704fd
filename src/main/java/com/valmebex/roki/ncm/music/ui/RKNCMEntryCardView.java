/*
 * Builds a clickable card with rounded corners, a blue-to-violet left-to-right gradient and one
 * white title line, defaulting to "音乐". Clicks on the card are passed to the listener set with
 * setOnTapListener.
 */
package com.valmebex.roki.ncm.music.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RKNCMEntryCardView extends FrameLayout {
    private TextView titleTv;
    /**
     * While null, taps on the card are ignored.
     */
    private OnClickListener tapListener;

    public RKNCMEntryCardView(Context context) {
        super(context);
        init("音乐");
    }

    public RKNCMEntryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init("音乐");
    }

    private void init(String title) {
        // 背景渐变
        setBackground(makeBg());

        // Padding is 16 dp left and right and 14 dp top and bottom, converted with dp().
        int p16 = dp(16);
        int p14 = dp(14);
        setPadding(p16, p14, p16, p14);

        // 标题
        titleTv = new TextView(getContext());
        titleTv.setTextColor(0xFFFFFFFF);
        titleTv.setTextSize(16);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setText(title);
        addView(titleTv, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ));

        // 点击回调
        setOnClickListener(v -> {
            // The listener is read at click time, so it can be set or replaced after construction.
            if (tapListener != null) tapListener.onClick(v);
        });
    }

    // 设置标题
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    // 设置点击事件
    public void setOnTapListener(OnClickListener listener) {
        this.tapListener = listener;
    }

    // 便捷构造
    public static RKNCMEntryCardView cardWithTitle(Context context, String title) {
        RKNCMEntryCardView view = new RKNCMEntryCardView(context);
        view.setTitle(title);
        return view;
    }

    /* ---------- 样式 ---------- */
    private GradientDrawable makeBg() {
        GradientDrawable bg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFF317AF7, 0xFF7B61FF}
        );
        bg.setCornerRadius(dp(14));
        return bg;
    }

    private int dp(int v) {
        // Adding 0.5 rounds to the nearest pixel: 14 dp at density 2.625 gives 36.75 + 0.5, which
        // truncates to 37.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
