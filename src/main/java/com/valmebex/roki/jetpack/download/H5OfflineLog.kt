package com.valmebex.roki.jetpack.download

import android.os.SystemClock
import android.util.Log

/** Log of the offline H5 packages and page loading; perf lines carry the time since a start mark. */
object H5OfflineLog {

    private const val TAG = "H5Offline"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.orEmpty())
    }

    @JvmStatic
    fun i(msg: String?) {
        Log.i(TAG, msg.orEmpty())
    }

    @JvmStatic
    fun w(msg: String?) {
        Log.w(TAG, msg.orEmpty())
    }

    @JvmStatic
    @JvmOverloads
    fun e(msg: String?, t: Throwable? = null) {
        Log.e(TAG, msg.orEmpty(), t)
    }

    /** Milliseconds since startMs (a SystemClock.elapsedRealtime value); -1 without a start. */
    @JvmStatic
    fun elapsedMs(startMs: Long): Long = if (startMs > 0) SystemClock.elapsedRealtime() - startMs else -1

    @JvmStatic
    fun perf(scene: String?, msg: String?) {
        Log.i(TAG, "[Perf][$scene] $msg")
    }

    @JvmStatic
    fun perf(scene: String?, msg: String?, startMs: Long) {
        Log.i(TAG, "[Perf][$scene] +${elapsedMs(startMs)}ms $msg")
    }
}
