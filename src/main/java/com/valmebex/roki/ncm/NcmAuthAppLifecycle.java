/*
 * Detects app foreground and background switches by counting started activities. While
 * NcmAuthManager reports that authorization is in progress, it passes those switches and the pause
 * of a bound host activity on to the manager. A single static instance is shared. register
 * attaches it to the application at most once but replaces the host activity on every call.
 * unregister detaches it and clears both the count and the host.
 */
package com.valmebex.roki.ncm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valmebex.roki.ncm.util.NcmLog;

/**
 * NCM App 前后台回调
 */
final class NcmAuthAppLifecycle implements Application.ActivityLifecycleCallbacks {

    private static final NcmAuthAppLifecycle INSTANCE = new NcmAuthAppLifecycle();

    /**
     * Calling this again while registered only swaps the host activity, so callbacks are never
     * delivered twice.
     */
    static void register(Application app, Activity bindHostActivity) {
        if (!INSTANCE.registered) {
            app.registerActivityLifecycleCallbacks(INSTANCE);
            INSTANCE.registered = true;
            NcmLog.d("NcmAuthAppLifecycle registered");
        }
        INSTANCE.bindHostActivity = bindHostActivity;
    }

    static void unregister(Application app) {
        if (INSTANCE.registered) {
            app.unregisterActivityLifecycleCallbacks(INSTANCE);
            INSTANCE.registered = false;
            // Resetting here lets a later register start counting from zero again.
            INSTANCE.startedActivityCount = 0;
            INSTANCE.bindHostActivity = null;
            NcmLog.d("NcmAuthAppLifecycle unregistered");
        }
    }

    // ── 字段 ──

    private int startedActivityCount = 0;
    private boolean registered = false;
    private Activity bindHostActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // A zero count before the increment means this is the first visible activity, so the app
        // is coming to the foreground. Activities already started before registration were never
        // counted, so the first start after registering can report foreground.
        if (startedActivityCount == 0 && NcmAuthManager.getInstance().isAuthorizing()) {
            NcmLog.d("App 回前台 (lifecycle), activity=" + activity.getClass().getSimpleName());
            NcmAuthManager.getInstance().onAppForeground();
        }
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {
        // Compares by identity, so only the exact instance passed to register triggers this, not
        // another instance of the same class.
        if (activity == bindHostActivity && NcmAuthManager.getInstance().isAuthorizing()) {
            NcmLog.d("绑定页 onPause (lifecycle), activity=" + activity.getClass().getSimpleName());
            NcmAuthManager.getInstance().onBindHostPaused();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrement first so reaching zero marks the last visible activity stopping, i.e. going to
        // background. The count never drops below zero, since activities started before
        // registering were not counted.
        if (startedActivityCount > 0) {
            startedActivityCount--;
        }
        if (startedActivityCount == 0 && NcmAuthManager.getInstance().isAuthorizing()) {
            NcmLog.d("App 切后台 (lifecycle), activity=" + activity.getClass().getSimpleName());
            NcmAuthManager.getInstance().onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
