/*
 * Pairs a category title with its numeric cookbook type and tag id.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

data class HealthRecipeCategoryItem(val title: String, val cookbookType: Int, val tagId: Long)
