/*
 * Success callback for a card command: it sends the tag "cookbookFnc" plus the mode code to
 * DeviceBaseActivity.sendMul for the item's device, unless SteamOvenHelper.isNeedStatistics
 * returns true for that code.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.VoidCallback
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceMultiLayoutBean
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

internal class CookbookFncCallback(
    private val code: Int,
    private val item: HomeDeviceMultiLayoutBean
) : VoidCallback {

    override fun onSuccess() {
        // Example: code 12 gives the tag "cookbookFnc12".
        if (!SteamOvenHelper.isNeedStatistics(code)) {
            DeviceBaseActivity.sendMul(item.iDevice, "cookbookFnc$code")
        }
    }

    /**
     * A failure sends nothing and reports nothing.
     */
    override fun onFailure(t: Throwable) {
    }
}
