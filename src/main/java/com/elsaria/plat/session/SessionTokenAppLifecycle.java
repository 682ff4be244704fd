/*
 * Registers a process-wide lifecycle observer that, on the first ON_START after install, runs one
 * blocking session refresh on a dedicated daemon thread. install registers only once. The
 * cold-start flag is set before the logout and session-token checks, so if the first foreground
 * finds no session token, no refresh happens later in that process.
 */
package com.elsaria.plat.session;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 冷启动（应用进程首次回到前台）刷新 Session Token。
 * 每个进程只触发一次。
 */
public final class SessionTokenAppLifecycle implements LifecycleObserver {

    private static final SessionTokenAppLifecycle INSTANCE = new SessionTokenAppLifecycle();
    /**
     * A single background thread keeps the blocking network call off the main thread and runs
     * queued refreshes one at a time; as a daemon it does not keep the JVM alive.
     */
    private static final ExecutorService REFRESH_EXECUTOR =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "session-cold-refresh");
                t.setDaemon(true);
                return t;
            });

    private volatile boolean installed;
    private volatile boolean coldStartHandled;

    private SessionTokenAppLifecycle() { }

    public static void install() {
        // Check-and-set under the instance lock so the observer is added at most once.
        synchronized (INSTANCE) {
            if (INSTANCE.installed) {
                return;
            }
            INSTANCE.installed = true;
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(INSTANCE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        // ON_START fires on every return to foreground; this flag limits the work to the first
        // one.
        if (coldStartHandled) {
            return;
        }
        coldStartHandled = true;
        if (SessionTokenManager.isUserLoggingOut() || !SessionTokenManager.isSessionToken()) {
            return;
        }
        REFRESH_EXECUTOR.execute(SessionTokenManager::refreshBlocking);
    }
}
