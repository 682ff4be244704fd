package com.valmebex.roki.camera.config

/** H5 -> 原生的相机请求。 */
data class CameraBridgeRequest(
    val scene: String = "",
    val source: String = "",
    val config: CameraConfig? = null
)
