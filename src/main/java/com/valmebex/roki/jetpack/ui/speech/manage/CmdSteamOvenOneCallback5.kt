/*
 * Receives the result of a steam oven command and ignores both outcomes.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class CmdSteamOvenOneCallback5:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable?) {
    }

}
