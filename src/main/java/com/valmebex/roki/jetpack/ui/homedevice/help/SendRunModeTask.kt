/*
 * Deferred action that puts the integrated stove into the stored run mode. RunModeCookbookCallback
 * handles the reply with the same code and card item.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceMultiLayoutBean

internal class SendRunModeTask(
    private val stove: AbsIntegratedStove,
    private val code: Int,
    private val time: Int,
    private val temp: Int,
    private val steam: Int,
    private val item: HomeDeviceMultiLayoutBean
) : () -> Unit {

    override fun invoke() {
        // time is multiplied by 60, so 30 becomes 1800. code, temp and steam are narrowed with
        // toShort, which wraps values above 32767.
        stove.setSteameOvenOneRunMode(
            code.toShort(),
            time * 60,
            temp.toShort(),
            0,
            steam.toShort(),
            0,
            -1,
            false,
            RunModeCookbookCallback(code, item)
        )
    }
}
