/*
 * Shows the confirm page's wait overlay by calling showConfirmWaitOverlay with true.
 */
package com.valmebex.roki.camera.confirm

/**
 * 显示食材搜盘等待浮层。
 */
internal class RunIngredientSearchShowOverlay(
    private val activity: AiCameraConfirmActivity,
) {
    fun run() {
        activity.showConfirmWaitOverlay(true)
    }
}
