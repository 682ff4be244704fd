/*
 * Records one estimate result: its id, feedback result, duration, creation time and display text.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

import java.io.Serializable

/**
 * feedbackResult and formatTime are var, so they can change after construction.
 */
data class EstimateRecipeResult(
    val id: Int,
    var feedbackResult: Int,
    val duration: Int,
    val createDatetime: Long,
    var formatTime: String?
) : Serializable
