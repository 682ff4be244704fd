/*
 * Holds global camera parameters with defaults, and merges another settings instance over them,
 * taking only its non-blank facing and positive numeric values.
 */
package com.valmebex.roki.camera.config

/**
 * 相机全局参数配置。
 */
data class CameraSettings(
    val defaultFacing: String = "back",
    val enableFlip: Boolean = true,
    val enableZoom: Boolean = true,
    val zoomMin: Float = 1.0f,
    val zoomMax: Float = 5.0f,
    val captureWidth: Int = 0,
    val captureHeight: Int = 0
) {
    /** 用 other 中有效的字段覆盖本参数，返回新实例 */
    fun merge(other: CameraSettings): CameraSettings {
        // Both booleans always come from other, while zero or negative numbers keep this value, so
        // other.zoomMax 0 over this 5.0 stays 5.0.
        return copy(
            defaultFacing = other.defaultFacing.ifBlank { defaultFacing },
            enableFlip = other.enableFlip,
            enableZoom = other.enableZoom,
            zoomMin = if (other.zoomMin > 0f) other.zoomMin else zoomMin,
            zoomMax = if (other.zoomMax > 0f) other.zoomMax else zoomMax,
            captureWidth = if (other.captureWidth > 0) other.captureWidth else captureWidth,
            captureHeight = if (other.captureHeight > 0) other.captureHeight else captureHeight
        )
    }

    /**
     * Any facing except "front", including "back", counts as not front.
     */
    val isFront: Boolean get() = defaultFacing == "front"
}
