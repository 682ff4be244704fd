/*
 * Groups a Dm value with skill name, skill id and topic strings.
 */
package com.valmebex.roki.jetpack.ui.speech

data class SpeechRecipeBean(
    val dm: Dm,
    val skill: String,
    val skillId: String,
    val topic: String
)
