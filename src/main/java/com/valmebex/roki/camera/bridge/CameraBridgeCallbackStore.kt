/*
 * Holds one pending receiver for a camera result, either a JSBridge callback or a pair of Kotlin
 * lambdas, and delivers one result to it. Registering one kind clears the other. notify takes and
 * clears all three before dispatching, so each registration gets at most one result, while clear
 * drops them without delivering anything.
 */
package com.valmebex.roki.camera.bridge

import com.google.gson.Gson
import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.camera.config.CameraBridgeResponse
import com.valmebex.roki.camera.config.CameraErrorCode
import com.smallbuer.jsbridge.core.CallBackFunction

object CameraBridgeCallbackStore {

    private var callback: CallBackFunction? = null

    // 原生调用方的回调，结果 JSON 解析后再分发。
    private var nativeOnImages: ((List<String>) -> Unit)? = null
    private var nativeOnError: ((Int) -> Unit)? = null

    /** H5 通过 openNativeCamera 注册，回调走 WebView JSBridge。 */
    fun setCallback(cb: CallBackFunction) {
        callback = cb
        nativeOnImages = null
        nativeOnError = null
        CameraDebugLog.log("callback registered")
    }

    /** 回调走 Kotlin 回调。 */
    fun setNativeListener(
        onImages: ((List<String>) -> Unit)?,
        onError: ((Int) -> Unit)?
    ) {
        callback = null
        nativeOnImages = onImages
        nativeOnError = onError
        CameraDebugLog.log("native callback registered")
    }

    /**
     * The receivers are copied into locals and nulled before dispatch, so a receiver that
     * registers again from inside its callback is not wiped afterwards.
     */
    fun notify(json: String) {
        val cb = callback
        val onImages = nativeOnImages
        val onError = nativeOnError
        callback = null
        nativeOnImages = null
        nativeOnError = null
        if (cb == null && onImages == null && onError == null) {
            CameraDebugLog.log("callback missing", "json" to json)
        }
        if (cb != null) cb.onCallBack(json)

        // Parsing runs even when only the JSBridge callback is set; if it fails, this is only
        // logged and the Kotlin listener gets neither call.
        try {
            val response = Gson().fromJson(json, CameraBridgeResponse::class.java)
            if (response.code == CameraErrorCode.SUCCESS) {
                // A success with no data still calls onImages, with an empty list.
                onImages?.invoke(response.data?.imageUrls ?: emptyList())
            } else {
                onError?.invoke(response.code)
            }
        } catch (e: Exception) {
            CameraDebugLog.log("native callback parse failed", "error" to e.message)
        }

        CameraDebugLog.log("callback consumed")
    }

    fun clear() {
        callback = null
        nativeOnImages = null
        nativeOnError = null
        CameraDebugLog.log("callback cleared")
    }
}
