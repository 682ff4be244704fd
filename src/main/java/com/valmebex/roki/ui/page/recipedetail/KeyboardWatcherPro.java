/*
 * Detects soft keyboard show and hide events for one activity. It listens for global layout
 * changes on the content view and debounces them on the main thread. After each quiet period it
 * compares the root view height with the visible window frame. with() registers both the layout
 * listener and the lifecycle callbacks. Only changes between shown and hidden reach the listener.
 * When the watched activity is destroyed, the watcher unregisters itself and drops its references,
 * so any later check returns early.
 */
package com.valmebex.roki.ui.page.recipedetail;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * 软键盘状态监听器，区分全屏与非全屏窗口计算键盘高度
 */
public final class KeyboardWatcherPro implements
        ViewTreeObserver.OnGlobalLayoutListener,
        Application.ActivityLifecycleCallbacks {

    private static final String TAG = "KeyboardWatcher";
    // 键盘阈值（屏幕高度的15%）
    private static final float KEYBOARD_HEIGHT_THRESHOLD_RATIO = 0.15f;
    // 布局变化后的检测延迟（毫秒）
    private static final long KEYBOARD_ANIMATION_DELAY = 150;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks in onGlobalLayout can cancel the
     * check that was posted earlier.
     */
    private final Runnable mLayoutCheckRunnable = this::checkKeyboardState;

    private Activity mActivity;
    private View mContentView;
    private SoftKeyboardStateListener mListener;
    /**
     * Holds the last reported state. Callbacks fire only when a check computes a different state,
     * so repeated layouts with the keyboard up produce one open event.
     */
    private boolean mSoftKeyboardOpened;
    private int mScreenHeight;
    /**
     * Example: a display 2000 pixels tall gives a threshold of 300, and the height difference must
     * exceed it to count as shown.
     */
    private int mKeyboardHeightThreshold;
    private int mStatusBarHeight;
    private boolean mIsFullscreen;

    /**
     * 键盘状态监听接口
     */
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);
        void onSoftKeyboardClosed();
    }

    private KeyboardWatcherPro(Activity activity) {
        mActivity = activity;
        mContentView = activity.findViewById(android.R.id.content);

        // 注册生命周期监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the callbacks are registered on the activity itself. On older
            // versions they go to the application and receive events from every activity.
            mActivity.registerActivityLifecycleCallbacks(this);
        } else {
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        }

        // 添加全局布局监听
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // 初始化基础参数
        mStatusBarHeight = getStatusBarHeight();
        mScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        mKeyboardHeightThreshold = (int)(mScreenHeight * KEYBOARD_HEIGHT_THRESHOLD_RATIO);
        // The fullscreen flag is read once, at construction, so later changes to the window flags
        // are not seen.
        mIsFullscreen = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static KeyboardWatcherPro with(Activity activity) {
        return new KeyboardWatcherPro(activity);
    }

    private int getStatusBarHeight() {
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system dimen cannot be found.
        return resourceId > 0 ? mActivity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void onGlobalLayout() {
        // 延迟检测并消抖
        mHandler.removeCallbacks(mLayoutCheckRunnable);
        // Each layout pass cancels and re-posts the check, so a burst of layouts during the
        // keyboard animation leads to one check, 150 ms after the last pass.
        mHandler.postDelayed(mLayoutCheckRunnable, KEYBOARD_ANIMATION_DELAY);
    }

    private void checkKeyboardState() {
        // Stops here once onActivityDestroyed has cleared these fields.
        if (mActivity == null || mContentView == null) return;

        Rect screenVisibleRect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(screenVisibleRect);
        int currentVisibleHeight = screenVisibleRect.bottom - screenVisibleRect.top;
        // The difference includes everything outside the visible frame, not only the keyboard.
        // Example: root height 2000, with frame top 80 and bottom 1200, gives a visible height of
        // 1120 and a difference of 880.
        int keyboardHeight = mContentView.getRootView().getHeight() - currentVisibleHeight;

        // 判断键盘状态
        boolean isKeyboardShown = keyboardHeight > mKeyboardHeightThreshold;

        // 状态发生变化时触发回调
        if (isKeyboardShown && !mSoftKeyboardOpened) {
            mSoftKeyboardOpened = true;
            if (mListener != null) {
                // In non-fullscreen windows the status bar height is subtracted. With an 80-pixel
                // status bar, the 880 from the example is reported as 800.
                mListener.onSoftKeyboardOpened(
                        mIsFullscreen ? keyboardHeight : keyboardHeight - mStatusBarHeight
                );
            }
        } else if (!isKeyboardShown && mSoftKeyboardOpened) {
            mSoftKeyboardOpened = false;
            if (mListener != null) {
                mListener.onSoftKeyboardClosed();
            }
        }
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    // Activity生命周期实现
    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check matters because callbacks registered on the application before Q also
        // arrive for other activities.
        if (mActivity == activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mActivity.unregisterActivityLifecycleCallbacks(this);
            } else {
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Drops any check that is still pending, so it cannot run after teardown.
            mHandler.removeCallbacks(mLayoutCheckRunnable);
            mActivity = null;
            mContentView = null;
            mListener = null;
        }
    }

    // 必须实现的空方法
    @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
}
