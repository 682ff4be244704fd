/*
 * Receives cloud voiceprint engine events and forwards unregister success and query results to
 * SpeechNewManage.callBack as topics onUnregister and onQueryResult, so UI code gets them
 * alongside SDK messages. Failures become toasts, and the other events are only logged.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.quavador.AIError
import com.quavador.ailog.AILog
import com.quavador.export.listeners.AICloudVprintListener
import com.hjq.toast.ToastUtils

private const val TAG = "SpeechNewManage"

class CloudVprintListener : AICloudVprintListener {

    override fun onInit(p0: Int, p1: String?) {
        AILog.d(TAG, " mVprintEngine onInit: p0:$p0, p1:$p1")
    }

    override fun onRegister(p0: Int, p1: String?) {
        AILog.d(TAG, "onRegister:")
    }

    override fun onVerifyHttp(p0: Int, p1: String?) {
        AILog.d(TAG, "onVerifyHttp:")
    }

    override fun onVerifyWS(p0: String?) {
        AILog.d(TAG, "onVerifyWS:")
    }

    override fun onUnregister(state: Int, json: String?) {
        AILog.d(TAG, "onUnregister: state:$state, json:$json")
        // Only state 0 counts as success; any other value shows the failure toast, and callBack is
        // not called.
        if (state == 0) {
            SpeechNewManage.callBack?.invoke("onUnregister", json)
        } else {
            ToastUtils.show("注销失败")
        }
    }

    override fun onError(error: AIError?) {
        AILog.d(TAG, "onError:$error")
        // The engine's error message is shown directly as the toast text.
        ToastUtils.show(error?.message as CharSequence?)
    }

    override fun onQueryResult(json: String?) {
        AILog.d(TAG, "onQueryResult:$json")
        SpeechNewManage.callBack?.invoke("onQueryResult", json)
    }
}
