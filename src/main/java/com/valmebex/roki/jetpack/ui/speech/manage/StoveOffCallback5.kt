/*
 * Implements VoidCallback with empty handlers, so both success and failure are ignored.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class StoveOffCallback5 : VoidCallback {
    override fun onSuccess() {
    }
    override fun onFailure(t: Throwable) {
    }
}
