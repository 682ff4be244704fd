package com.elsaria.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.common.eventbus.EventBus;

/**
 * The app's one event bus. Subscribers mark handlers with Guava's @Subscribe; events are always
 * delivered on the main thread, because handlers touch views.
 */
public class EventUtils {

    private static final EventBus bus = new EventBus();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void regist(Object subscriber) {
        bus.register(subscriber);
    }

    /** Unregistering an object that is not registered is ignored. */
    public static void unregist(Object subscriber) {
        try {
            bus.unregister(subscriber);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public static void postEvent(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
}
