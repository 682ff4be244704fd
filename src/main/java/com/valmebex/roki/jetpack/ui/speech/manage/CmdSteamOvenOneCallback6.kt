/*
 * Receives a steam oven command's result and takes no action on success or failure.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class CmdSteamOvenOneCallback6:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable) {
    }

}
