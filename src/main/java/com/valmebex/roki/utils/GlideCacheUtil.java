package com.valmebex.roki.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/** Glide's memory cache: trimmed when the system asks, cleared on demand (main thread only). */
public final class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public void trimMemoryCache(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }
}
