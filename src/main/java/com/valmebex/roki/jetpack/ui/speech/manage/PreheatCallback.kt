/*
 * Receives the result of the preheat run-mode command and ignores both outcomes.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class PreheatCallback:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable) {
    }

}
