/*
 * Receives the result of a fan command; its success and failure handlers do nothing.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class CmdFanCallback4:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable?) {
    }

}
