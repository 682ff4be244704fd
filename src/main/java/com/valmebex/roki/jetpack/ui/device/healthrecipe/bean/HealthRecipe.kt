/*
 * Describes one recipe with its covers, video, introduction, view and collect counts, collection
 * state and device category list, and can be serialized whole.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

import java.io.Serializable

/**
 * imgCover169 is the only var field, so it alone can be replaced after construction.
 */
data class HealthRecipe(
    val collectCount: Int,
    val cookbookType: String,
    val DeviceCategoryList: List<DeviceCategoryList>,
    val grounding: Boolean,
    val id: Long,
    val imgCover11: String,
    var imgCover169: String,
    val introduction: String,
    val isCollected: Boolean,
    val name: String,
    val video: String,
    val viewCount: Int,
) : Serializable
