/*
 * Runs work either on the main thread or on background threads. A Handler bound to the main Looper
 * takes posted and delayed tasks. A scheduled pool of four threads runs periodic tasks, and
 * callers cancel those tasks through the returned futures.
 */
package com.elsaria.services;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread (postUiTask) or on a shared scheduled thread pool.
 */
public class TaskService {

    private static final TaskService instance = new TaskService();

    public static TaskService getInstance() {
        return instance;
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Four core threads are shared by every caller. Nothing in this class shuts the pool down, so
     * it lives as long as the singleton.
     */
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(4);

    private TaskService() {
    }

    public void postUiTask(Runnable task) {
        uiHandler.post(task);
    }

    public void postUiTask(Runnable task, long delayMillis) {
        uiHandler.postDelayed(task, delayMillis);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // If one run throws, later runs are suppressed, as ScheduledExecutorService specifies; the
        // same holds for the fixed-delay variant below.
        return pool.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return pool.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }
}
