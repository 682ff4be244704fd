/*
 * Receives a fan command's result; neither success nor failure triggers anything.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class CmdFanCallback7:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable?) {
    }

}
