/*
 * Each call creates a new fixed-size pool with the given number of threads, and the caller owns
 * it.
 */
package com.valmebex.roki.ui.helper3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Thread pools for background work. */
public class TaskHelper {
    public static ExecutorService newFixedThreadPool(int threads) {
        return Executors.newFixedThreadPool(threads);
    }
}
