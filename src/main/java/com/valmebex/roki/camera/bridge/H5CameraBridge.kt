/*
 * Handles the H5 openNativeCamera call: it parses the request, resolves the scene's session config
 * and validates it. Only after all of that does it store the JS callback in
 * CameraBridgeCallbackStore and launch the camera Activity. Invalid input answers the callback at
 * once with an error response and is never stored. Results come back later through deliverSuccess
 * or deliverError, which both go through deliver; deliver reports a trace event and passes the
 * JSON to the store. Because the store holds only one receiver, a second openNativeCamera before a
 * result replaces the first callback.
 */
package com.valmebex.roki.camera.bridge

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.valmebex.roki.camera.AiCameraLauncher
import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.camera.toJson
import com.valmebex.roki.camera.config.CameraBridgeRequest
import com.valmebex.roki.camera.config.CameraBridgeResponse
import com.valmebex.roki.camera.config.CameraErrorCode
import com.valmebex.roki.camera.config.CameraResultData
import com.valmebex.roki.camera.config.SceneDefaults
import com.valmebex.roki.ui.manage.H5BridgeTlsTrace
import com.smallbuer.jsbridge.core.BridgeHandler
import com.smallbuer.jsbridge.core.BridgeWebView
import com.smallbuer.jsbridge.core.CallBackFunction

/**
 * H5 侧 jsbridge 客户端：注册 openNativeCamera handler，收 JS 打开相机的请求，
 * 调 [AiCameraLauncher] 起 Activity；拍摄完成后由 [deliverSuccess]/[deliverError] 回传。
 */
object H5CameraBridge {
    private fun toJson(response: CameraBridgeResponse) = response.toJson()

    /** 向 BridgeWebView 注册 openNativeCamera handler。 */
    @JvmStatic
    fun register(webView: BridgeWebView) {
        webView.addHandlerLocal("openNativeCamera", object : BridgeHandler {
            override fun handler(context: Context, data: String, callback: CallBackFunction) {
                handleOpen(context, data, callback)
            }
        })
    }

    private fun handleOpen(context: Context, data: String, callback: CallBackFunction) {
        // 标准格式：data = {scene, source, config?}
        val request = try {
            Gson().fromJson(data, CameraBridgeRequest::class.java)
        } catch (e: Exception) {
            null
        }
        if (request == null || request.scene.isBlank()) {
            CameraDebugLog.log("openNativeCamera invalid", "reason" to "empty_scene", "data" to data)
            callback.onCallBack(toJson(CameraBridgeResponse(CameraErrorCode.INVALID_SCENE)))
            return
        }
        // 取出原始 config JSON
        val configJson = try {
            JsonParser.parseString(data).asJsonObject.getAsJsonObject("config")?.toString()
        } catch (e: Exception) {
            null
        }
        // A null session means the scene name was not recognised.
        val session = SceneDefaults.resolve(request.scene, configJson)
        if (session == null) {
            CameraDebugLog.log(
                "openNativeCamera invalid",
                "reason" to "unknown_scene",
                "scene" to request.scene
            )
            callback.onCallBack(toJson(CameraBridgeResponse(CameraErrorCode.INVALID_SCENE)))
            return
        }
        // validate returns an error code or null, and a non-null code is sent back as the response
        // code.
        session.config.validate()?.let {
            CameraDebugLog.log(
                "openNativeCamera invalid",
                "reason" to "invalid_config",
                "code" to it,
                "scene" to request.scene
            )
            callback.onCallBack(toJson(CameraBridgeResponse(it)))
            return
        }
        // The callback is stored only here, after every check has passed, so the early returns
        // above leave any earlier registration untouched.
        CameraBridgeCallbackStore.setCallback(callback)
        CameraDebugLog.log(
            "openNativeCamera start",
            "scene" to request.scene,
            "source" to request.source,
            "config" to (configJson ?: "{}")
        )
        // runCatching keeps a failure in tracing from stopping the camera launch below.
        runCatching {
            H5BridgeTlsTrace.reportCall(
                "jsbridge", "openNativeCamera", "H5Camera", null,
                HashMap<String, String>().apply {
                    put("scene", request.scene)
                    if (!request.source.isNullOrBlank()) put("source", request.source)
                    put("phase", "start")
                }
            )
        }
        // The raw configJson is passed on, not the resolved session; here the session is used only
        // for validation.
        AiCameraLauncher.open(context, request.scene, request.source, configJson)
    }

    /** 拍摄 / 识别成功，回传 H5。 */
    fun deliverSuccess(
        scene: String,
        mediaType: String,
        imageUrls: List<String>? = null,
        videoUrl: String? = null,
        durationSec: Int? = null
    ) {
        // count follows the list size, for example three URLs give count 3, and it is null when no
        // list is given.
        val data = CameraResultData(
            mediaType = mediaType,
            imageUrls = imageUrls,
            count = imageUrls?.size,
            videoUrl = videoUrl,
            durationSec = durationSec,
            scene = scene
        )
        deliver(CameraBridgeResponse(CameraErrorCode.SUCCESS, data = data), scene)
    }

    /** 用户取消或失败，回传 H5。 */
    fun deliverError(code: Int) {
        // Error responses carry no data, so their trace event has no scene, media_type or count.
        deliver(CameraBridgeResponse(code), null)
    }

    private fun deliver(response: CameraBridgeResponse, scene: String?) {
        val json = toJson(response)
        CameraDebugLog.log(
            "callback deliver",
            "code" to response.code,
            "message" to response.message,
            "json" to json
        )
        // 拍摄结束（成功/错误）上报 TLS 追踪
        runCatching {
            H5BridgeTlsTrace.reportCall(
                "jsbridge", "openNativeCamera", "H5Camera", null,
                HashMap<String, String>().apply {
                    put("phase", "result")
                    put("success", (response.code == CameraErrorCode.SUCCESS).toString())
                    put("rc", response.code.toString())
                    (scene ?: response.data?.scene)?.let { if (it.isNotBlank()) put("scene", it) }
                    response.data?.mediaType?.let { if (it.isNotBlank()) put("media_type", it) }
                    response.data?.count?.let { put("count", it.toString()) }
                    // The error message is cut to 120 characters for the trace.
                    response.message?.let { if (it.isNotBlank()) put("err_msg", it.take(120)) }
                }
            )
        }
        // The store is notified only after the trace attempt, and that attempt cannot throw past
        // runCatching.
        CameraBridgeCallbackStore.notify(json)
    }
}
