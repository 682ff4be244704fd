/*
 * Process-wide singleton that is the public entry point for binding and unbinding. Every method
 * logs and forwards to a single NcmAuthCoordinator, so all callers share one authorization
 * session, and a new bind cancels any earlier one. onBindHostPaused is package-private and can be
 * reached only from this package.
 */
package com.valmebex.roki.ncm;

import android.app.Activity;

import com.valmebex.roki.ncm.util.NcmLog;

public final class NcmAuthManager {
    private static final NcmAuthManager INSTANCE = new NcmAuthManager();

    private final NcmAuthCoordinator coordinator = new NcmAuthCoordinator();

    private NcmAuthManager() {
    }

    public static NcmAuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Same as the three-argument form with no started hook.
     */
    public void bind(Activity activity, NcmAuthListener listener) {
        bind(activity, null, listener);
    }

    public void bind(Activity activity, Runnable onAuthStarted, NcmAuthListener listener) {
        NcmLog.d("bind() called, activity=" + (activity == null ? "null" : activity.getClass().getSimpleName()));
        coordinator.bind(activity, onAuthStarted, listener);
    }

    public void unbind(NcmAuthListener listener) {
        NcmLog.d("unbind() called");
        coordinator.unbind(listener);
    }

    public void onSchemeCallback(String code, String state) {
        NcmLog.d("onSchemeCallback() code=" + code + ", state=" + state);
        coordinator.onSchemeCallback(code, state);
    }

    public void onSchemeSuccessAck() {
        NcmLog.d("onSchemeSuccessAck()");
        coordinator.onSchemeSuccessAck();
    }

    public void onAppBackground() {
        NcmLog.d("onAppBackground()");
        coordinator.onAppBackground();
    }

    public void onAppForeground() {
        NcmLog.d("onAppForeground()");
        coordinator.onAppForeground();
    }

    /**
     * Package-private hook; it cancels the wake-up timeout and starts polling.
     */
    void onBindHostPaused() {
        NcmLog.d("onBindHostPaused()");
        coordinator.onBindHostPaused();
    }

    public boolean isAuthorizing() {
        return coordinator.isAuthorizing();
    }

    public void release() {
        NcmLog.d("release()");
        coordinator.release();
    }
}
