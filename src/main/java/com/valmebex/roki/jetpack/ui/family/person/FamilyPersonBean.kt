/*
 * Holds one family member's profile as a serializable record that can also be a multi-type list
 * row, whose view type comes from the mutable itemType and whose selection state is the mutable
 * checked.
 */
package com.valmebex.roki.jetpack.ui.family.person

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class FamilyPersonBean @JvmOverloads constructor(
    val createDatetime: Long = 0,
    val familyAuthority: Int = 0,
    val familyId: String = "",
    val familyRole: String? = "",
    val birthday: Long? = null,
    val figureUrl: String = "",
    val honorific: String = "",
    val nickname: String? = "",
    val inviteUserName: String = "",
    val phone: String = "",
    val updateDatetime: String = "",
    val userId: String = "",
    val voiceprintWavUrl: String? = "",
    override var itemType: Int = 0,
    var checked: Boolean = false,
) : Serializable, MultiItemEntity
