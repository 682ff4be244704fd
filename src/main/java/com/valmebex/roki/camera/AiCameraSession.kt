/*
 * Builds the preview page session from intent values. The scene and config JSON are resolved
 * through SceneDefaults, a null source becomes an empty string, and the search icon source caps
 * album selection.
 */
package com.valmebex.roki.camera

import com.valmebex.roki.camera.config.CameraConfig
import com.valmebex.roki.camera.config.CameraScene
import com.valmebex.roki.camera.config.SceneDefaults

/**
 * 一次预览页会话：场景元数据 + 已 merge 后的配置。
 */
data class AiCameraSession(
    val scene: CameraScene,
    val source: String,
    val config: CameraConfig,
) {
    companion object {
        /**
         * @param sceneValue 场景 key。
         * @param source 调用方来源，缺省时为空串。
         * @param configJson 配置 JSON。
         */
        fun fromIntent(sceneValue: String?, source: String?, configJson: String?): AiCameraSession? {
            // An unknown scene returns null, and no session is built.
            val merged = SceneDefaults.resolve(sceneValue, configJson) ?: return null
            val normalizedSource = source.orEmpty()
            // 来自搜索图标入口时相册限选 1 张
            val config = if (normalizedSource == AiCameraContracts.SOURCE_FOOD_SEARCH_ICON) {
                // Both data classes are copied, so the resolved config stays unchanged. For
                // example, an album maxCount of 9 becomes 1.
                merged.config.copy(album = merged.config.album.copy(maxCount = 1))
            } else merged.config
            return AiCameraSession(
                scene = merged.scene,
                source = normalizedSource,
                config = config,
            )
        }
    }
}
