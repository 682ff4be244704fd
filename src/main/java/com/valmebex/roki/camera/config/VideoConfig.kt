/*
 * Holds video recording limits. In merge, enable and defaultMode always come from other. A
 * non-positive max or a negative min keeps this value, so an other max of 0 keeps 60.
 */
package com.valmebex.roki.camera.config

data class VideoConfig(
    val enable: Boolean = false,
    val maxDurationSec: Int = 60,
    val minDurationSec: Int = 1,
    val defaultMode: Boolean = false,
) {
    fun merge(other: VideoConfig): VideoConfig = copy(
        enable = other.enable,
        maxDurationSec = if (other.maxDurationSec > 0) other.maxDurationSec else maxDurationSec,
        minDurationSec = if (other.minDurationSec >= 0) other.minDurationSec else minDurationSec,
        defaultMode = other.defaultMode,
    )
}
