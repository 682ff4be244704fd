/*
 * Callback given to the washer power-on call in the main-mode-only branch of
 * DishWasherModeConfigAction. On success it re-runs setDishWasherMode, and on failure it does
 * nothing.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.roki.jetpack.ui.speech.Request

class DishWasherModeCallback2(private val thisSetDishWasherMode: List<Request>,
                   private val iDevice: AbsDishWasher,
                   private val orderMinu: Int) : VoidCallback {
    override fun onSuccess() {
        with(SpeechDeviceCmdManage) { thisSetDishWasherMode.setDishWasherMode(iDevice, orderMinu) }
    }

    override fun onFailure(t: Throwable) {
    }
}
