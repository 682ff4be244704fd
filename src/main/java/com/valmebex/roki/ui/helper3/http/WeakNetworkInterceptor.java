/*
 * Simulates a poor network for debugging around each call. It reads the current WeakNetworkMode
 * and may throw that mode's simulated IOException before proceeding. Otherwise it waits one
 * sampled delay before the real call and another after it. OFF passes the request straight
 * through.
 */
package com.valmebex.roki.ui.helper3.http;

import com.elsaria.utils.RBLogger;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按当前弱网模式，在真正发请求前注入延迟/失败。
 */
public final class WeakNetworkInterceptor implements Interceptor {

    private WeakNetworkInterceptor() {
    }

    public static WeakNetworkInterceptor create() {
        return new WeakNetworkInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        WeakNetworkMode mode = WeakNetworkConfig.getMode();
        if (!mode.isActive()) {
            return chain.proceed(chain.request());
        }

        Request request = chain.request();

        // Failure is decided before any delay, so TIMEOUT and OFFLINE fail at once. A null
        // failure, from FailType NONE, falls through to the delays.
        if (mode.shouldFail()) {
            IOException failure = mode.createFailure();
            if (failure != null) {
                log(mode, request, "fail " + failure.getClass().getSimpleName());
                throw failure;
            }
        }

        delay(chain, mode, "request");

        Response response = chain.proceed(request);

        // A second, independently sampled delay follows. For example, 2G adds roughly 400ms before
        // the call and roughly 400ms after it.
        delay(chain, mode, "response");
        return response;
    }

    /**
     * Sleeps in slices of at most 50ms and checks for cancellation between them. A canceled call
     * ends the wait within about 50ms with IOException("Canceled"). An interrupt restores the
     * thread's flag and surfaces as InterruptedIOException.
     */
    private static void delay(Chain chain, WeakNetworkMode mode, String stage) throws IOException {
        long delay = mode.sampleDelayMs();
        if (delay <= 0L) {
            return;
        }
        log(mode, chain.request(), stage + " delay " + delay + "ms");
        long deadline = System.currentTimeMillis() + delay;
        while (!chain.call().isCanceled()) {
            long surplus = deadline - System.currentTimeMillis();
            if (surplus <= 0L) {
                return;
            }
            try {
                Thread.sleep(Math.min(50L, surplus));
            } catch (InterruptedException interrupted) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("weak-network delay interrupted");
            }
        }
        throw new IOException("Canceled");
    }

    /**
     * Logging failures are swallowed so they never affect the request.
     */
    private static void log(WeakNetworkMode mode, Request request, String message) {
        try {
            RBLogger.i("WeakNetwork", mode.name() + " " + request.method() + " "
                    + request.url().encodedPath() + " " + message);
        } catch (Throwable ignored) {
        }
    }
}
