package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

/**
 * id	1
bizId	7
fieldValue	内地
 */
data class DeviceFilterClassifyChild(
    val id: Long? = null,
    val bizId: Long? = null,
    val fieldValue: String? = null
)
