/*
 * Runs one Wi-Fi provisioning attempt at a time on the static EasyLink radio and ends it at
 * whichever comes first, a DeviceFindEvent or the timeout. start clears any earlier attempt,
 * stores the callback, registers for events, arms the timeout and starts broadcasting. finish
 * takes the callback, tears everything down through stop, then reports once.
 */
package com.elsaria.plat.io.device.finder;

import android.os.Handler;
import android.os.Looper;

import com.elsaria.Callback;
import com.elsaria.plat.events.DeviceFindEvent;
import com.elsaria.plat.io.device.IDeviceFinder;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.google.common.eventbus.Subscribe;

import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Provisioning of MXCHIP Wi-Fi modules: broadcasts the credentials by EasyLink and waits for the
 * module's announcement (DeviceFindEvent) until the timeout.
 */
public class MxchipFinder implements IDeviceFinder {

    /** The EasyLink radio; the app sets it at its start (Plat.init). */
    static IEasyLink easyLink;

    public static void setEasyLink(IEasyLink link) {
        easyLink = link;
    }

    /**
     * Main-looper handler, so timeoutTask runs on the main thread once the timeout given to start,
     * in milliseconds, has passed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback<DeviceInfo> callback;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish(null, new TimeoutException("no device found"));
        }
    };

    @Override
    public void start(String ssid, String pwd, int timeout, Callback<DeviceInfo> callback) {
        // Ends a running attempt first, and that attempt's callback is dropped without being told.
        stop();
        if (easyLink == null) {
            // Fails at once without storing the callback, so neither the timeout nor the event
            // registration is armed.
            callback.onFailure(new IllegalStateException("EasyLink is not available"));
            return;
        }
        this.callback = callback;
        EventUtils.regist(this);
        handler.postDelayed(timeoutTask, timeout);
        easyLink.start(ssid, pwd, UUID.randomUUID().toString().replace("-", ""));
    }

    @Subscribe
    public void onEvent(DeviceFindEvent event) {
        finish(event.deviceInfo, null);
    }

    private void finish(DeviceInfo info, Throwable t) {
        // Read before stop nulls the field. A later event or timeout then finds null and reports
        // nothing.
        Callback<DeviceInfo> cb = callback;
        stop();
        if (cb == null) return;
        if (t == null) cb.onSuccess(info);
        else cb.onFailure(t);
    }

    @Override
    public void stop() {
        callback = null;
        handler.removeCallbacks(timeoutTask);
        EventUtils.unregist(this);
        if (easyLink != null) easyLink.stop();
    }
}
