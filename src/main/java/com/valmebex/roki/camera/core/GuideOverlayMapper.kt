/*
 * Maps a scene key to its guide overlay drawable, where several food-related keys share one frame
 * image. It also tells whether a key uses a bitmap guide.
 */
package com.valmebex.roki.camera.core

import com.valmebex.roki.R

object GuideOverlayMapper {

    /** 按场景 key 返回引导图资源，空或未知 key 返回 0 */
    fun resolveGuideDrawableId(key: String?): Int {
        if (key.isNullOrBlank()) return 0
        return when (key) {
            "foodRecognition", "ingredient", "diet", "label", "calorie" -> R.drawable.ai_camera_guide_frame
            "face" -> R.drawable.ai_camera_guide_face
            "tongue" -> R.drawable.ai_camera_guide_tongue
            else -> 0
        }
    }

    fun usesBitmapGuide(key: String?): Boolean {
        // Only "face" and "tongue" return true, and null or any other key returns false.
        return key == "face" || key == "tongue"
    }
}
