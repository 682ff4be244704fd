/*
 * Reports the result of an integrated stove stop command to traceHomeCardWork under the action
 * "stop". The cost is the elapsed time since startedAt, an elapsedRealtime reading.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove

internal class RzkyStopStoveCallback(
    private val thisApply: AbsIntegratedStove,
    private val startedAt: Long
) : VoidCallback {

    /**
     * Example: startedAt 100 and success at 400 give costMs 300.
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
     * A null throwable gives a null errMsg, and nothing else happens on failure.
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
