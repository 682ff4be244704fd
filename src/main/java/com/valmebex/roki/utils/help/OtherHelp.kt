/*
 * Holds a shared device group list and edit flag, and resolves a device icon URL from a dt.
 */
package com.valmebex.roki.utils.help

import com.valmebex.common.pojos.DeviceGroupList

object OtherHelp {

    var deviceGroupLists: List<DeviceGroupList>? = null
    var isEditEnable: Boolean = true

    fun getDeviceImgByDt(dt: String): String? {
        // Returns null if the list is unset or no item matches; the first match wins.
        val deviceGroupList =
            deviceGroupLists?.flatMap { it.deviceItemLists.orEmpty() }?.find { it.dt == dt } ?: return null
        return deviceGroupList.iconUrl
    }
}
