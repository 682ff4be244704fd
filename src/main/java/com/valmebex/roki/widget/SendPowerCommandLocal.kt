/*
 * Suspending wrapper around the fan's callback-based status setter, used for the widget's power
 * command.
 */
package com.valmebex.roki.widget

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.fan.AbsFan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * setFanStatus is called on the main dispatcher with short 1 for on and 0 for off; the call
 * suspends until the callback resumes with true or false.
 */
internal suspend fun AbsFan.sendPowerCommand(turnOn: Boolean): Boolean = withContext(Dispatchers.Main) {
    suspendCancellableCoroutine { cont ->
        setFanStatus((if (turnOn) 1 else 0).toShort(), object : VoidCallback {
            override fun onSuccess() {
                if (cont.isActive) {
                    cont.resume(true)
                }
            }

            override fun onFailure(t: Throwable?) {
                if (cont.isActive) {
                    cont.resume(false)
                }
            }
        })
    }
}
