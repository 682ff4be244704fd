/*
 * Album settings: merging always takes the override's enable flag, but its maxCount only if
 * positive.
 */
package com.valmebex.roki.camera.config

data class AlbumConfig(
    val enable: Boolean = true,
    val maxCount: Int = 1
) {
    fun merge(other: AlbumConfig): AlbumConfig = copy(
        enable = other.enable,
        maxCount = if (other.maxCount > 0) other.maxCount else maxCount
    )
}
