/*
 * A watchdog for app startup. armFlow starts or restarts a timeout on the main looper, and settle
 * cancels it. On timeout, or when failSafe is called, resolve opens the main screen if the splash
 * screen is still on top. The armed flag, stage and arm time are shared by every path, and resolve
 * always runs on the main thread. Once armed is cleared, any later resolve only logs, until
 * armFlow runs again.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.WelcomeActivity;

/**
 * 启动兜底。
 * <p>启动流程在限定时间内未被收敛时，
 * 强制由闪屏页跳转至主界面。
 */
public final class StartupGuard {

    private StartupGuard() {
    }

    public static final String TAG = "startupGuard";

    /** 从 arm 到兜底跳转的默认等待时间。 */
    private static final long TIMEOUT_MS = 8000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A single shared Runnable, so removeCallbacks cancels exactly the posted watchdog.
     */
    private static final Runnable WATCHDOG = StartupGuard::checkOnTimeout;

    private static volatile boolean armed = false;
    private static volatile String stage = "idle";
    private static volatile long armedAt = 0;

    /** 以默认超时时长启动守护定时。 */
    public static void armFlow(String s) {
        armFlow(s, TIMEOUT_MS);
    }

    /**
     * 以自定义超时时长启动守护定时，已有的定时会被重新开始。
     */
    public static synchronized void armFlow(String s, long timeoutMs) {
        armed = true;
        stage = s;
        armedAt = SystemClock.elapsedRealtime();
        // Removing first keeps at most one pending timeout. Re-arming restarts the countdown and
        // replaces the stage.
        MAIN.removeCallbacks(WATCHDOG);
        MAIN.postDelayed(WATCHDOG, timeoutMs);
        Log.i(TAG, "启动兜底开始计时 stage=" + s + " timeout=" + timeoutMs + "ms");
    }

    /** 正常结算，提前停止计时。 */
    public static synchronized void settle(String s) {
        // A settle call while unarmed, or a repeated one, does nothing.
        if (!armed) return;
        armed = false;
        MAIN.removeCallbacks(WATCHDOG);
        Log.i(TAG, "启动兜底停止计时 reason=" + s + " stage=" + stage + " cost="
                + costMs() + "ms");
    }

    /**
     * 立即触发兜底跳转，同时在日志中保留原始异常。
     */
    public static void failSafe(String s) {
        failSafe(s, null);
    }

    public static void failSafe(String s, Throwable t) {
        if (t == null) {
            Log.e(TAG, "[启动兜底] " + s);
        } else {
            Log.e(TAG, "[启动兜底] " + s, t);
        }
        // resolve is posted to the main thread; if settle runs first, the fallback is skipped.
        MAIN.post(() -> resolve(s));
    }

    private static void checkOnTimeout() {
        resolve("启动超时未跳转 stage=" + stage + " cost=" + costMs() + "ms");
    }

    /** 顶层仍是闪屏页时强制跳转主界面，否则停止计时。*/
    private static synchronized void resolve(String s) {
        if (!armed) {
            Log.i(TAG, "启动过程已结束，忽略兜底跳转：" + s);
            return;
        }
        Activity top = topActivity();
        // With no known top activity, the guard disarms instead of navigating.
        if (top == null) {
            settle("顶层页面瞬态不可用：top Activity is null");
            return;
        }
        if (!(top instanceof WelcomeActivity) || top.isFinishing() || top.isDestroyed()) {
            settle("已离开闪屏页：" + top.getClass().getSimpleName());
            return;
        }
        // Disarms before navigating, so a later timeout or failSafe cannot open the main screen a
        // second time.
        armed = false;
        MAIN.removeCallbacks(WATCHDOG);
        Log.e(TAG, "启动兜底 → 进入主界面 reason=" + s + " stage=" + stage
                + " cost=" + costMs() + "ms");
        try {
            MainActivity.start(top);
        } catch (Throwable t) {
            Log.e(TAG, "[启动兜底] 进入主界面失败 reason=" + s, t);
        }
    }

    /** 获取当前顶层 Activity，失败时返回 null。 */
    private static Activity topActivity() {
        try {
            return ActivityUtils.getTopActivity();
        } catch (Throwable t) {
            Log.e(TAG, "获取顶层 Activity 失败", t);
            return null;
        }
    }

    private static long costMs() {
        // Returns -1 before the first armFlow. Otherwise it returns milliseconds since the last
        // arm, on the monotonic elapsedRealtime clock.
        return (armedAt == 0) ? -1 : SystemClock.elapsedRealtime() - armedAt;
    }
}
