/*
 * Passed by SendRunModeTask to setSteameOvenOneRunMode; on success it sends "cookbookFnc" plus the
 * code through DeviceBaseActivity.sendMul, except when SteamOvenHelper.isNeedStatistics returns
 * true for the code.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.VoidCallback
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceMultiLayoutBean
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

internal class RunModeCookbookCallback(
    private val code: Int,
    private val item: HomeDeviceMultiLayoutBean
) : VoidCallback {

    override fun onSuccess() {
        // This has the same body as CookbookFncCallback, so a change to one should be mirrored in
        // the other.
        if (!SteamOvenHelper.isNeedStatistics(code)) {
            DeviceBaseActivity.sendMul(item.iDevice, "cookbookFnc$code")
        }
    }

    /**
     * Failures are dropped.
     */
    override fun onFailure(t: Throwable) {
    }
}
