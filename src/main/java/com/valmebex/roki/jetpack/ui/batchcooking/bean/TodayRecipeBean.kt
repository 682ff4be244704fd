/*
 * Mutable holder for a recipe entry, its devices and a checked flag; every field starts as null or
 * false.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

import com.elsaria.plat.pojos.device.IDevice

class TodayRecipeBean {

    var deviceCategoryList: List<DeviceCategory>? = null
    var deviceGuid: String? = null
    var id: Long? = null
    var imgCover11: String? = null
    var introduction: String? = null
    var name: String? = null
    var needTimeStr: String? = null

    var checked = false
    /**
     * Sets the same checked flag; JvmName keeps it from clashing with the JVM setter that the
     * checked property already generates.
     */
    @JvmName("checkedSet") fun setChecked(v: Boolean) { checked = v }

    var deviceList:List<IDevice>? = null
    var selectedDevice : IDevice? = null
}
