/*
 * Receives the result of the close-door command and ignores both success and failure.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class CloseDoorCallback:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable?) {
    }

}
