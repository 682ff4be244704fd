/*
 * Reports the result of a dishwasher stop command to traceHomeCardWork under the fixed action
 * "stop", with costMs taken as the elapsed time since startedAt.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher

internal class RzkyStopDishWasherCallback(
    private val thisApply: AbsDishWasher,
    private val startedAt: Long
) : VoidCallback {

    /**
     * Example: startedAt 5000 and a reply at 5320 give costMs 320.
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
     * The throwable may be null, and then errMsg is null.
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
