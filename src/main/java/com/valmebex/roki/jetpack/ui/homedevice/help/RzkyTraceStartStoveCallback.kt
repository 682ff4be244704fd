/*
 * Reports the outcome of a start command on an integrated stove to traceHomeCardWork under the
 * action "start". It takes no start time, so costMs is left to traceHomeCardWork's default.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove

internal class RzkyTraceStartStoveCallback(
    private val stove: AbsIntegratedStove
) : VoidCallback {

    override fun onSuccess() {
        traceHomeCardWork(
            action = "start",
            device = stove,
            success = true
        )
    }

    /**
     * Only the error message is added on failure; no timing is passed.
     */
    override fun onFailure(t: Throwable?) {
        traceHomeCardWork(
            action = "start",
            device = stove,
            success = false,
            errMsg = t?.message
        )
    }
}
