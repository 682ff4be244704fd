/*
 * Callback that ignores success and failure, so command results are dropped.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class SteamOvenOneSilentCallback2 : VoidCallback {
    override fun onSuccess() {

    }
    override fun onFailure(t: Throwable) {

    }
}
