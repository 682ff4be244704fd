package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

import java.io.Serializable

/**
 * categoryName : 肉类菜谱
 * categoryCode : 56
 */
data class DeviceCategoryList(
    val categoryCode: String,
    val categoryName: String
) : Serializable {
}
