/*
 * A function object taking a Boolean that runs Util.workBeforeCheckRecipe on the oven and calls
 * sendRzkyContinueOrPause only when that check returns true.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util

internal class RzkyContinueOrPauseCheck(
    private val oven: AbsSteameOvenOneNew
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // canOpenDoorWork equal to 1 becomes true; any other value becomes false.
        if (!Util.workBeforeCheckRecipe(0, oven, false, value, 1 == oven.canOpenDoorWork, false, false)) {
            return
        }
        sendRzkyContinueOrPause(oven)
    }
}
