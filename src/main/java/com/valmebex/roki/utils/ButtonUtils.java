package com.valmebex.roki.utils;

/** Ignores a second tap on the same view within half a second. */
public final class ButtonUtils {

    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;
    private static int lastId = -1;

    private ButtonUtils() {
    }

    public static synchronized boolean isFastDoubleClick(int id) {
        long now = System.currentTimeMillis();
        boolean fast = id == lastId && now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        lastId = id;
        return fast;
    }
}
