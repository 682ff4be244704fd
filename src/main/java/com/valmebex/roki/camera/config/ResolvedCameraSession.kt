package com.valmebex.roki.camera.config

/**
 * 解析后的拍摄会话结果：实际使用的场景 + 配置。
 */
data class ResolvedCameraSession(
    val scene: CameraScene,
    val config: CameraConfig
)
