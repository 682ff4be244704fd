/*
 * Shows a countdown of whole seconds in a text view, ticking once per second on the main thread
 * and telling a listener how it ended. start posts a runnable that reschedules itself, lowering
 * its own counter and updating the text until zero; stop cancels that runnable and calls the
 * listener. The isCounting flag, shared by the runnable, the click handler and the detach hook,
 * blocks a restart while running and makes idle clicks do nothing. A click while counting, taken
 * at most once per 500 ms, ends it as a user stop.
 */
package com.valmebex.roki.ui.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SafeCountdownView extends AppCompatTextView {

    private static final String DEFAULT_TIME_FORMAT = "跳过 %ss";

    /**
     * Bound to the main looper so ticks can call setText; start and stop share it so
     * removeCallbacks finds the posted runnable.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountdownRunnable;
    /**
     * Read only when start builds a new runnable.
     */
    private int mTotalSeconds = 3;

    // 核心状态控制
    public boolean isCounting = false;
    // 是否由用户主动操作停止
    private boolean isUserStopped = false;

    // 用于防止按钮被连续快速点击
    private long lastClickTime = 0;

    private OnCountdownListener mListener;

    public SafeCountdownView(Context context) {
        super(context);
        init();
    }

    public SafeCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(v -> {
            handleUserClick();
        });
    }

    public void setTotalTime(int seconds) {
        // Clamps to at least 1, so 0 or -5 become 1; a call while counting leaves the running
        // countdown alone because its runnable already copied the value.
        this.mTotalSeconds = Math.max(1, seconds);
    }

    public void start(OnCountdownListener listener) {
        // 如果正在倒计时，就不要重启
        if (isCounting) return;

        // Reached only when idle, so a second start while counting keeps the first listener.
        this.mListener = listener;
        this.isCounting = true;
        this.isUserStopped = false; // 重置状态

        updateText(mTotalSeconds);

        mCountdownRunnable = new Runnable() {
            // Each run gets its own counter, so a restart begins again from mTotalSeconds.
            private int current = mTotalSeconds;

            @Override
            public void run() {
                // 必须再次检查：既要在计时中，也不能是用户手动停下的
                if (!isCounting || isUserStopped) return;

                current--;
                updateText(current);

                // Reaching zero ends as a finish, so the listener gets onCountdownFinished, not
                // onUserStopped.
                if (current <= 0) {
                    // 这里的 stop 必须是非用户触发的
                    stop(false, true);
                } else {
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick is posted after one second, so with 3 seconds the text goes 3, 2, 1 a
        // second apart, then 0 and finish after about three seconds.
        mHandler.postDelayed(mCountdownRunnable, 1000);
    }

    private void handleUserClick() {
        if (!isCounting) return;

        // 防抖：500ms内只响应一次
        if (System.currentTimeMillis() - lastClickTime < 500) return;
        // The first click always passes because lastClickTime starts at 0.
        lastClickTime = System.currentTimeMillis();

        isUserStopped = true; // 明确标记：是用户点停的
        stop(true, true);     // 明确触发：用户的回调
    }

    /**
     * Does not check isCounting, so every call reaches the listener, including the one from
     * detaching while counting.
     */
    public void stop(boolean isUserTrigger, boolean isWholecourseClick) {
        // 1. 立即切断所有状态
        isCounting = false;

        // 2. 移除所有待执行的 Runnable
        mHandler.removeCallbacks(mCountdownRunnable);

        // 3. 触发回调
        if (mListener != null) {
            // A click gives onUserStopped(true); reaching zero or detaching gives
            // onCountdownFinished.
            if (isUserTrigger) {
                mListener.onUserStopped(isWholecourseClick);
            } else {
                mListener.onCountdownFinished();
            }
        }
    }

    private void updateText(int seconds) {
        // For 3 the text is the format with "3" in place of %s.
        setText(String.format(DEFAULT_TIME_FORMAT, seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 界面消失时绝对不能留下残留的回调
        if (isCounting) stop(false, false);
    }

    public interface OnCountdownListener {
        void onUserStopped(boolean isWholecourseClick);
        void onCountdownFinished();
    }
}
