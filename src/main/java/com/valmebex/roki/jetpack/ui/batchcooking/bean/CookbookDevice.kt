package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * 菜谱信息
 */
data class CookbookDevice(
    val cookbookId: Long,//"菜谱ID"

    val deviceGuid: String//"设备GUID"
)
