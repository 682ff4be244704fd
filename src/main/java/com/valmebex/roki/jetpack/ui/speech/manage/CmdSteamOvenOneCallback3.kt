/*
 * Receives a steam oven command's result; neither handler does anything.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class CmdSteamOvenOneCallback3:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable?) {
    }

}
