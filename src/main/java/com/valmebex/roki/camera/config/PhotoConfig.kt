/*
 * Holds photo capture limits and album saving, with a merge that prefers another instance's
 * values.
 */
package com.valmebex.roki.camera.config

/**
 * 拍照模式配置。
 */
data class PhotoConfig(
    val enable: Boolean = true,
    val maxCount: Int = 1,
    val maxFileSizeMB: Int = 1,
    val saveToAlbum: Boolean = true
) {
    fun merge(other: PhotoConfig): PhotoConfig {
        // Flags always come from other, and non-positive counts or sizes keep this instance's
        // value.
        return copy(
            enable = other.enable,
            maxCount = if (other.maxCount > 0) other.maxCount else maxCount,
            maxFileSizeMB = if (other.maxFileSizeMB > 0) other.maxFileSizeMB else maxFileSizeMB,
            saveToAlbum = other.saveToAlbum
        )
    }
}
