/*
 * Pause or resume result handler for a device cast to AbsSteameOvenOneNew, which throws if the
 * device is another type.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

class SteamCurveWorkPauseOneCallback(
    private val device: IDevice,
    private val activity: SteamCurveWorkActivity
) : VoidCallback {
    override fun onSuccess() {
        // When paused, a countdown starts if mFuture is null and the label reads 继续. Otherwise the
        // label reads 暂停 and the countdown stops.
        if (SteamOvenHelper.isPause((device as AbsSteameOvenOneNew).workState)) {
            if (activity.mFuture == null) activity.startCountdown(device)
            activity.rightFinish?.text = "继续"
        } else {
            activity.rightFinish?.text = "暂停"
            activity.stopCountdown()
        }
    }

    override fun onFailure(t: Throwable) {
        activity.toast("指令下发失败")
    }
}
