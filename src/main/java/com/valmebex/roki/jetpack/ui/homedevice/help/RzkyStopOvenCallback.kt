/*
 * Reports the result of a steam oven stop command to traceHomeCardWork under the action "stop".
 * The cost is measured from startedAt, which must come from SystemClock.elapsedRealtime.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew

internal class RzkyStopOvenCallback(
    private val thisApply: AbsSteameOvenOneNew,
    private val startedAt: Long
) : VoidCallback {

    /**
     * Example: startedAt 2000 and success at 2750 give costMs 750.
     */
    override fun onSuccess() {
        traceHomeCardWork(
            action = "stop",
            device = thisApply,
            success = true,
            errMsg = null,
            costMs = SystemClock.elapsedRealtime() - startedAt
        )
    }

    /**
     * Only the trace is written on failure, with the throwable's message or null.
     */
    override fun onFailure(t: Throwable?) {
        traceHomeCardWork(
            action = "stop",
            device = thisApply,
            success = false,
            errMsg = t?.message,
            costMs = SystemClock.elapsedRealtime() - startedAt
        )
    }
}
