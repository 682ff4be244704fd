/*
 * Immutable holder for one family's details, including its device and member lists. familyUserList
 * may be null, and address, icon, isAdmin and isDefault are typed Any, so callers must check their
 * runtime type.
 */
package com.valmebex.roki.jetpack.ui.family

import com.elsaria.plat.pojos.device.DeviceInfo
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean

data class FamilyDetailBean(
    val address: Any,
    val administrator: String,
    val createDatetime: Long,
    val deviceCount: Int,
    val familyDeviceList: List<DeviceInfo>,
    val familyId: String,
    val familyName: String,
    val familyUserList: List<FamilyPersonBean>?,
    val icon: Any,
    val isAdmin: Any,
    val isDefault: Any,
    val memberCount: Int,
    val updateDatetime: Long,
)
