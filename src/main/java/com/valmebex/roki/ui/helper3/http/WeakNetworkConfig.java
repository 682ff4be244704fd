/*
 * Holds the process-wide debug weak-network mode that WeakNetworkInterceptor reads on every
 * request. The field is volatile, so a mode set from a UI thread is seen by network threads. A
 * null mode maps to OFF, and restore resets to OFF without calling persistQuietly.
 */
package com.valmebex.roki.ui.helper3.http;

/**
 * 调试弱网模拟开关。
 * <p>进程内单例，默认 OFF。
 */
public final class WeakNetworkConfig {

    public static final String SP_KEY = "debug_weak_network_mode";

    private static volatile WeakNetworkMode sMode = WeakNetworkMode.OFF;

    private WeakNetworkConfig() {
    }

    public static WeakNetworkMode getMode() {
        return sMode;
    }

    public static void setMode(WeakNetworkMode mode) {
        sMode = mode == null ? WeakNetworkMode.OFF : mode;
        persistQuietly(sMode);
    }

    /**
     * 恢复为默认模式 OFF。
     */
    public static void restore() {
        sMode = WeakNetworkMode.OFF;
    }

    private static void persistQuietly(WeakNetworkMode mode) {
        // 当前不做持久化
    }
}
