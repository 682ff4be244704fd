/*
 * Serializable data class holding a family's details; familyName is its only var, so the name can
 * change in place while every other field stays fixed.
 */
package com.valmebex.roki.jetpack.ui.family

import java.io.Serializable

data class FamilyBean(
    val address: Any,
    val administrator: String,
    val createDatetime: Long,
    val deviceCount: Int,
    val familyDeviceList: Any,
    val familyId: String,
    var familyName: String,
    val familyUserList: Any,
    val icon: Any,
    val isDefault: Boolean,
    val memberCount: Int,
    val updateDatetime: Long
) : Serializable
