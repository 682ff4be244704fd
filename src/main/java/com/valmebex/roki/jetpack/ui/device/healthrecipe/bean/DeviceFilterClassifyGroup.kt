package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

/**
 * [{"id":1,"bizId":7,"fieldValue":"内地"},{"id":2,"bizId":7,"fieldValue":"小炒"},{"id":3,"bizId":7,"fieldValue":"一人食"}]
 */
data class DeviceFilterClassifyGroup(
    val children: MutableList<DeviceFilterClassifyChild>? = null
)
