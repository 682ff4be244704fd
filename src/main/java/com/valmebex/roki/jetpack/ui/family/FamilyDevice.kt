package com.valmebex.roki.jetpack.ui.family

/**
 * 家庭设备信息的 bean类
 */
data class FamilyDevice(
    val bid: String,
    val categoryEnglishName: String,
    val categoryH5Url: String,
    val categoryIconUrl: String,
    val categoryName: String,
    val curveSupport: Boolean,
    val dc: String,
    val deviceTypeIconUrl: String,
    val displayType: String,
    val dp: String,
    val dt: String,
    val guid: String,
    val mac: String,
    val mcuVer: Int,
    val name: String,
    val ownerId: Int,
    val status: Int,
    val subDevices: Any,
    val ver: String
)
