/*
 * Result handler for pause or resume on an integrated stove. After success it reads the stove's
 * state and brings the activity's button label and countdown into line with it.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

class SteamCurveWorkPauseCallback(
    private val device: IDevice,
    private val activity: SteamCurveWorkActivity
) : VoidCallback {
    override fun onSuccess() {
        // When paused, the label becomes 继续. Otherwise it becomes 暂停 and the countdown stops.
        if (SteamOvenHelper.isPause((device as AbsIntegratedStove).workState)) {
            // A countdown starts only when mFuture is null, so an existing one is not started a
            // second time.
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
