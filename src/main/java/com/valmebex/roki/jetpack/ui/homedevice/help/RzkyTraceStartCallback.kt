/*
 * Reports the outcome of a start command on a steam oven to traceHomeCardWork under the action
 * "start", timing it from startedAt.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew

internal class RzkyTraceStartCallback(
    private val oven: AbsSteameOvenOneNew,
    private val startedAt: Long
) : VoidCallback {

    /**
     * Example: startedAt 800 and success at 1300 give costMs 500.
     */
    override fun onSuccess() {
        traceHomeCardWork(
            action = "start",
            device = oven,
            success = true,
            errMsg = null,
            costMs = SystemClock.elapsedRealtime() - startedAt
        )
    }

    /**
     * Failure adds the throwable's message, which is null when the throwable is null.
     */
    override fun onFailure(t: Throwable?) {
        traceHomeCardWork(
            action = "start",
            device = oven,
            success = false,
            errMsg = t?.message,
            costMs = SystemClock.elapsedRealtime() - startedAt
        )
    }
}
