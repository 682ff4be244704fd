/*
 * Deferred action that forwards the stored oven settings to
 * SteamOvenFunctionActivity.sendOrderTop4. This lets the send run later, for example after a mic
 * utensil tip in SendWithMicTipIfNeededAction.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.blankj.utilcode.util.ActivityUtils
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenFunctionActivity

internal class SendOvenTask(
    private val oven: AbsSteameOvenOneNew,
    private val code: Int,
    private val steam: Int,
    private val temp: Int,
    private val downUp: Int,
    private val time: Int,
    private val micType: Int,
    private val showSelectDialog: Boolean
) : () -> Unit {

    override fun invoke() {
        // The top activity is looked up when invoke runs, not when the task is built, so the order
        // goes to whichever activity is on top at that moment.
        SteamOvenFunctionActivity.sendOrderTop4(
            ActivityUtils.getTopActivity(),
            oven,
            code,
            steam,
            temp,
            downUp,
            time,
            micType,
            showSelectDialog
        )
    }
}
