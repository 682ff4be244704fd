/*
 * Callback with empty success and failure handlers, so results are dropped.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class StoveOffCallback2 : VoidCallback {
    override fun onSuccess() {

    }

    override fun onFailure(t: Throwable) {

    }
}
