/*
 * Thin wrappers over android.util.Log under one tag. They emit only when BuildConfig.DEBUG is
 * true, so release builds drop every island message.
 */
package com.valmebex.roki.island

import android.util.Log
import com.valmebex.roki.BuildConfig

/**
 * 超级岛调试日志：统一 TAG，便于过滤终端日志。
 *
 * 示例：
 * adb shell logcat -s RokiIsland:I
 */
object IslandLog {
    const val TAG = "RokiIsland"

    @JvmStatic
    fun i(msg: String) {
        if (BuildConfig.DEBUG) Log.i(TAG, msg)
    }

    @JvmStatic
    fun w(msg: String) {
        if (BuildConfig.DEBUG) Log.w(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String, t: Throwable? = null) {
        if (BuildConfig.DEBUG) Log.e(TAG, msg, t)
    }
}
