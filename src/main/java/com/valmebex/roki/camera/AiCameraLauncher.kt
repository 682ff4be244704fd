/*
 * Checks a scene and an optional config JSON, then opens the preview activity. The checks run in a
 * fixed order: a blank scene, then a scene SceneDefaults cannot resolve, then config validation.
 * The first failure logs, reports its code through onError and returns false. Only when all checks
 * pass are the callbacks registered as the native listener in CameraBridgeCallbackStore, so a
 * rejected call never replaces that listener.
 */
package com.valmebex.roki.camera

import android.content.Context
import com.valmebex.roki.camera.bridge.CameraBridgeCallbackStore
import com.valmebex.roki.camera.config.CameraErrorCode
import com.valmebex.roki.camera.config.SceneDefaults
import com.valmebex.roki.camera.preview.AiCameraPreviewActivity

/**
 * 宿主侧统一入口：内聚校验与 Activity 跳转，统一错误码。
 */
object AiCameraLauncher {

    /**
     * Single-method interfaces let Java callers pass callbacks, and open wraps them in lambdas.
     */
    interface OnImages {
        fun onImages(urls: List<String>)
    }

    interface OnError {
        fun onError(code: Int)
    }

    /**
     * @param scene 场景 key。
     * @param configJson 配置 JSON 字符串，或 null。
     * @param source 调用方来源。
     * @return true 表示已调起预览页；false 表示参数非法（已回调 [onError] 若提供）。
     */
    @JvmStatic
    @JvmOverloads
    fun open(
        context: Context,
        scene: String,
        source: String,
        configJson: String? = null,
        onImages: OnImages? = null,
        onError: OnError? = null,
    ): Boolean {
        if (scene.isBlank()) {
            CameraDebugLog.log("AiCameraLauncher open invalid", "reason" to "empty_scene")
            onError?.onError(CameraErrorCode.INVALID_SCENE)
            return false
        }
        val session = SceneDefaults.resolve(scene, configJson)
        if (session == null) {
            CameraDebugLog.log(
                "AiCameraLauncher open invalid",
                "reason" to "unknown_scene",
                "scene" to scene,
            )
            onError?.onError(CameraErrorCode.INVALID_SCENE)
            return false
        }
        // validate returns an error code or null. A non-null code is passed to onError unchanged,
        // while both scene checks send INVALID_SCENE.
        session.config.validate()?.let { err ->
            CameraDebugLog.log(
                "AiCameraLauncher open invalid",
                "reason" to "invalid_config",
                "code" to err,
                "scene" to scene,
            )
            onError?.onError(err)
            return false
        }
        // If neither callback is given, the store is not touched.
        if (onImages != null || onError != null) {
            CameraBridgeCallbackStore.setNativeListener(
                { urls: List<String> -> onImages?.onImages(urls) },
                { code: Int -> onError?.onError(code) },
            )
        }
        CameraDebugLog.log(
            "AiCameraLauncher start",
            "scene" to scene,
            "source" to source,
            "config" to (configJson ?: "{}"),
            "nativeCallback" to (onImages != null),
        )
        // Only the scene, the source and the raw configJson go into the intent, and the session
        // resolved above is not passed on.
        context.startActivity(AiCameraPreviewActivity.createIntent(context, scene, source, configJson))
        return true
    }
}
