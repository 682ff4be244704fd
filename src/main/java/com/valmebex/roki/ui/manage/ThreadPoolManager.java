/*
 * One process-wide pool, built eagerly with the class, runs every task given to execute or submit.
 * It has one thread per available processor, with a floor of two.
 */
package com.valmebex.roki.ui.manage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The app's pool for background work (uploads, file and bitmap jobs). */
public final class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * E.g. 8 processors give 8 threads, and 1 processor still gives 2.
     */
    private final ExecutorService pool =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public Future<?> submit(Runnable task) {
        // Unlike execute, the returned Future captures an exception the task throws instead of
        // letting it reach the worker thread.
        return pool.submit(task);
    }
}
