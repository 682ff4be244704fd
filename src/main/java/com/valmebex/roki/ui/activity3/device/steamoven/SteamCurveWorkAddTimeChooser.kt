/*
 * Handles the extra-time dialog. A chosen time is sent to the oven with a callback that closes the
 * dialog, and cancelling powers the device off.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.roki.ui.widget.dialog.IChooseTime

class SteamCurveWorkAddTimeChooser(private val activity: SteamCurveWorkActivity) : IChooseTime {
    override fun onTimeResult(time: Int) {
        // Multiplied by 60 before narrowing: 5 becomes 300. Above 546 the product no longer fits a
        // Short and wraps.
        activity.steameOvenOne?.addExtraTime(
            (time * 60).toShort(),
            SteamCurveWorkAddTimeCallback(activity)
        )
    }

    override fun cancel() {
        activity.powerOffDevice(activity.steameOvenOne as IDevice?)
    }
}
