/*
 * Callback that retries the washer command after a device call succeeds, reusing the same
 * requests, device and orderMinu. A failure is ignored.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.roki.jetpack.ui.speech.Request

class DishWasherModeCallback(private val thisSetDishWasherMode: List<Request>,
                             private val iDevice: AbsDishWasher,
                             private val orderMinu: Int) : VoidCallback {
    override fun onSuccess() {
        // with puts SpeechDeviceCmdManage in scope, so its setDishWasherMode extension can run on
        // the request list.
        with(SpeechDeviceCmdManage) { thisSetDishWasherMode.setDishWasherMode(iDevice, orderMinu) }
    }

    override fun onFailure(t: Throwable) {
    }
}
