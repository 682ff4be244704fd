/*
 * Holds on-screen text and guide overlay settings. In merge, any non-null field of other wins, and
 * showGuideOverlay always comes from other.
 */
package com.valmebex.roki.camera.config

data class UiConfig(
    val title: String? = null,
    val hintText: String? = null,
    val showGuideOverlay: Boolean = false,
    val guideOverlayKey: String? = null,
) {
    fun merge(other: UiConfig): UiConfig = copy(
        title = other.title ?: title,
        hintText = other.hintText ?: hintText,
        showGuideOverlay = other.showGuideOverlay,
        guideOverlayKey = other.guideOverlayKey ?: guideOverlayKey,
    )
}
