/*
 * Immutable recipe summary record; as a data class, equality, hashing and copy cover all seventeen
 * constructor fields.
 */
package com.valmebex.roki.jetpack.ui.device.camera.bean

import com.valmebex.roki.jetpack.ui.batchcooking.bean.DeviceCategory

data class RecipeListBean(
    val collectCount: Int,
    val cookbookType: String,
    val cookingMethod: Int,
    val deviceCategoryList: List<DeviceCategory>,
    val difficulty: Int,
    val grounding: Boolean,
    val id: Int,
    val imgCover11: String,
    val imgCover169: String,
    val introduction: String,
    val isCollected: Boolean,
    val name: String,
    val needTime: Int,
    val sortStr: String,
    val tagIds: String,
    val video: String,
    val viewCount: Int
)
