/*
 * Hides the confirm page's wait overlay by calling showConfirmWaitOverlay with false.
 */
package com.valmebex.roki.camera.confirm

/**
 * 隐藏食材搜盘等待浮层。
 */
internal class RunIngredientSearchHideOverlay(
    private val activity: AiCameraConfirmActivity,
) {
    fun run() {
        activity.showConfirmWaitOverlay(false)
    }
}
