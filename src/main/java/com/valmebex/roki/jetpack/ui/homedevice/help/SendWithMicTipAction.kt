/*
 * Runs the given run-mode sender through MicPowerHelper.runWithMicUtensilTipIfNeeded, which
 * decides from needMicUtensilTip whether a tip comes first.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.content.Context
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper

internal class SendWithMicTipAction(
    private val context: Context,
    private val needMicUtensilTip: Boolean,
    private val sendRunMode: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // sendRunMode runs only from inside this block, so whether it runs, and when, is up to
        // MicPowerHelper.
        MicPowerHelper.runWithMicUtensilTipIfNeeded(context, needMicUtensilTip) {
            sendRunMode()
        }
    }
}
