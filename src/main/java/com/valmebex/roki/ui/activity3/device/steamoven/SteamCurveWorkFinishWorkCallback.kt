/*
 * Result handler for a command on an integrated stove. On success it reads the stove's work state
 * and compares it with 2, and failures are ignored.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove

class SteamCurveWorkFinishWorkCallback(private val device: IDevice) : VoidCallback {
    override fun onSuccess() {
        // Throws ClassCastException if the device is not an AbsIntegratedStove.
        if ((device as AbsIntegratedStove).workState != 2) {
            val workState2 = (device as AbsIntegratedStove).workState
        }
    }

    override fun onFailure(t: Throwable) {

    }
}
