/*
 * Reports a voice-started steam oven run back to the voice agent once the device accepts it.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback

class SteamOvenOneRunModeCallback : VoidCallback {
    override fun onSuccess() {
        SpeechWorkBeforeTip.cmdSuccess()
    }

    override fun onFailure(t: Throwable?) {
    }
}
