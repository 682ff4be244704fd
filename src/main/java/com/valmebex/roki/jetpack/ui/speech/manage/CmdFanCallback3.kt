/*
 * Handles a fan command's result with empty handlers, so both outcomes are dropped.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class CmdFanCallback3:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable?) {
    }

}
