/*
 * Full camera configuration in six sections. merge combines each section with the override's
 * section, and validate returns an error code or null.
 */
package com.valmebex.roki.camera.config

data class CameraConfig(
    val ui: UiConfig = UiConfig(),
    val camera: CameraSettings = CameraSettings(),
    val light: LightConfig = LightConfig(),
    val photo: PhotoConfig = PhotoConfig(),
    val album: AlbumConfig = AlbumConfig(),
    val video: VideoConfig = VideoConfig()
) {
    fun merge(override: CameraConfig?): CameraConfig {
        // A null override returns this unchanged; otherwise each section's own merge decides which
        // fields win.
        if (override == null) return this
        return CameraConfig(
            ui = ui.merge(override.ui),
            camera = camera.merge(override.camera),
            light = light.merge(override.light),
            photo = photo.merge(override.photo),
            album = album.merge(override.album),
            video = video.merge(override.video)
        )
    }

    /**
     * For example, album maxCount 10 or all of photo, album and video disabled returns
     * INVALID_CONFIG.
     */
    fun validate(): Int? {
        if (!photo.enable && !album.enable && !video.enable) return CameraErrorCode.INVALID_CONFIG
        if (photo.maxCount < 1) return CameraErrorCode.INVALID_CONFIG
        if (album.maxCount !in 1..9) return CameraErrorCode.INVALID_CONFIG
        if (photo.maxFileSizeMB <= 0) return CameraErrorCode.INVALID_CONFIG
        return null
    }
}
