/*
 * Holds diagnostic switches, all fixed off. Both getters return false, the setters and
 * installProcessLifecycle do nothing, and restore forces RBLogger.openHttpLog to false. The
 * toggles read a getter and pass its negation to a setter, so they change nothing.
 * onProcessLifecycleEvent logs foreground and background only when verbose diagnostics are on,
 * which these getters never report.
 */
package com.valmebex.roki.utils;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elsaria.utils.RBLogger;

/**
 * 诊断开关（当前均固定关闭）：
 * <ul>
 *   <li>{@link #isHttpLogEnabled()}：{@link RBLogger#openHttpLog} 网络/HTTP 日志</li>
 *   <li>{@link #isSurfaceDiagVerbose()}：WebView Surface 诊断详细日志</li>
 * </ul>
 */
public final class WebViewSurfaceDiagConfig {

    private static final String SP_NAME = "roki_debug_diag";
    private static final String KEY_HTTP_LOG = "http_log_enabled";
    private static final String KEY_WV_SURFACE_DIAG = "wv_surface_diag_verbose";

    private static boolean lifecycleInstalled;

    private WebViewSurfaceDiagConfig() {
    }

    public static void restore() {
        // Resets the HTTP log flag to off regardless of any stored setting.
        RBLogger.openHttpLog = false;
    }

    public static boolean isHttpLogEnabled() {
        return false;
    }

    public static void setHttpLogEnabled(boolean enabled) {
    }

    public static boolean isSurfaceDiagVerbose() {
        return false;
    }

    public static void setSurfaceDiagVerbose(boolean enabled) {
    }

    public static void toggleHttpLog() {
        // Calls setHttpLogEnabled(true), which has an empty body, so the HTTP log stays off.
        setHttpLogEnabled(!isHttpLogEnabled());
    }

    public static void toggleSurfaceDiagVerbose() {
        setSurfaceDiagVerbose(!isSurfaceDiagVerbose());
    }

    public static void installProcessLifecycle(Application app) {
    }

    private static void onProcessLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (!isSurfaceDiagVerbose()) {
            return;
        }
        // ON_START is logged as foreground and ON_STOP as background; other events are ignored.
        if (event == Lifecycle.Event.ON_START) {
            WebViewSurfaceDiagLog.i("ProcessLifecycle ON_START appForeground");
        } else if (event == Lifecycle.Event.ON_STOP) {
            WebViewSurfaceDiagLog.i("ProcessLifecycle ON_STOP appBackground");
        }
    }
}
