/*
 * Receives the speech SDK's authorization result and only logs the success or the failure id and
 * message; nothing else reacts to it.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.quavador.ailog.AILog
import com.quavador.dui.dds.DDSAuthListener

private const val TAG = "SpeechNewManage"

class AuthResultListener : DDSAuthListener {

    override fun onAuthSuccess() {
        AILog.d(TAG, "onAuthSuccess")
    }

    override fun onAuthFailed(errId: String?, error: String?) {
        AILog.d(TAG, "onAuthFailed: $errId, error:$error")
    }
}
