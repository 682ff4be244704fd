package com.valmebex.roki.camera.config

/** 原生 -> H5 的相机回传。 */
data class CameraBridgeResponse(
    val code: Int,
    val message: String = CameraErrorCode.message(code),
    val data: CameraResultData? = null
)
