/*
 * Lists the shooting scenes, each keyed by a lowercase string.
 */
package com.valmebex.roki.camera.config

/**
 * 语义场景。
 */
enum class CameraScene(val value: String) {
    FACE("face"),
    TONGUE("tongue"),
    INGREDIENT("ingredient"),
    CALORIE("calorie"),
    LABEL("label"),
    DIET("diet"),
    GENERAL("general");

    companion object {
        /**
         * The match is case-sensitive, and null or unmatched input returns null.
         */
        fun from(value: String?): CameraScene? = values().firstOrNull { it.value == value }
    }
}
