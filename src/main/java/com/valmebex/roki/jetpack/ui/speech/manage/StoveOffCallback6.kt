/*
 * A VoidCallback whose success and failure handlers do nothing, so the outcome is discarded.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class StoveOffCallback6 : VoidCallback {
    override fun onSuccess() {
    }
    override fun onFailure(t: Throwable) {
    }
}
