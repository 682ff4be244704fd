/*
 * Mutable holder for one cookbook entry and its device categories; every field is nullable.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class CookBookBean(
    var deviceCategoryList: List<DeviceCategory>?,

    var deviceGuid: String?,
    var id: Int?,

    var imgCover11: String?,
    var introduction: String?,

    var name: String?,
    var needTimeStr: String?
)
