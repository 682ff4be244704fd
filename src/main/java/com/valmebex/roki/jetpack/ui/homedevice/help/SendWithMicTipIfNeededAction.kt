/*
 * Runs sendOven either directly or through MicPowerHelper.runWithMicUtensilTipIfNeeded, depending
 * on whether the send order already deals with the mic utensil tip.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.content.Context
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper

internal class SendWithMicTipIfNeededAction(
    private val micTipHandledInSendOrder: Boolean,
    private val sendOven: () -> Unit,
    private val context: Context,
    private val needMicUtensilTip: Boolean
) : () -> Unit {

    override fun invoke() {
        // When true, needMicUtensilTip and context are ignored and sendOven runs at once.
        if (micTipHandledInSendOrder) {
            sendOven()
        } else {
            MicPowerHelper.runWithMicUtensilTipIfNeeded(context, needMicUtensilTip) {
                sendOven()
            }
        }
    }
}
