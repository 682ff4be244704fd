/*
 * Holds torch options, and merging takes both flags from the other instance and ignores this one's
 * values.
 */
package com.valmebex.roki.camera.config

/**
 * 闪光灯配置。
 */
data class LightConfig(
    val enableTorch: Boolean = true,
    val defaultTorchOn: Boolean = false
) {
    fun merge(other: LightConfig): LightConfig {
        return copy(
            enableTorch = other.enableTorch,
            defaultTorchOn = other.defaultTorchOn
        )
    }
}
