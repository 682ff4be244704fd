/*
 * Debounces clicks: a click more than the minimum delay (default 1000 ms) after the last accepted
 * one goes to onMoreClick, and any other click goes to onMoreErrorClick.
 */
package com.valmebex.roki.utils;

import android.view.View;

import java.util.Calendar;

public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0L;

    public OnMultiClickListener() {
    }

    public OnMultiClickListener(int min_click_delay_time) {
        this.MIN_CLICK_DELAY_TIME = min_click_delay_time;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // Only accepted clicks reset the timer, so rapid repeated taps cannot extend the
            // blocked window.
            lastClickTime = currentTime;
            onMoreClick(v);
        } else {
            onMoreErrorClick();
        }
    }

    protected abstract void onMoreClick(View v);

    protected abstract void onMoreErrorClick();
}
