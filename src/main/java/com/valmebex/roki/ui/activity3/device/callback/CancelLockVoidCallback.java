/*
 * Adapts the library VoidCallback to a CancelLockCallback that is held only through a
 * SoftReference, so the listener can be reclaimed while a request is pending. The first success or
 * failure that finds the listener alive forwards to it and then clears the reference, so any later
 * call does nothing.
 */
package com.valmebex.roki.ui.activity3.device.callback;

import com.elsaria.VoidCallback;

import java.lang.ref.SoftReference;

public class CancelLockVoidCallback implements VoidCallback {
    SoftReference<CancelLockVoidCallback.CancelLockCallback> callback;

    public CancelLockVoidCallback(CancelLockVoidCallback.CancelLockCallback callback) {
        this.callback = new SoftReference<>(callback);
    }

    private void release() {
        callback.clear();
    }

    @Override
    public void onSuccess() {
        CancelLockVoidCallback.CancelLockCallback tempCallback = callback.get();
        if (tempCallback != null) {
            tempCallback.onCancelLockSuccess();
            release();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        CancelLockVoidCallback.CancelLockCallback tempCallback = callback.get();
        if (tempCallback != null) {
            tempCallback.onCancelLockFailure(t);
            release();
        }
    }

    public interface CancelLockCallback {

        void onCancelLockSuccess();

        /**
         * The empty default lets implementers handle only success, and failures are then dropped
         * silently.
         */
        default void onCancelLockFailure(Throwable t) {
        }
    }
}
