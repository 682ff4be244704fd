package com.valmebex.roki.ui.activity3.message.bean

/**
 * The notifying user's profile; its two flags choose the adapter's relation tag.
 */
data class NotifyUser(
    val avatar: String?,
    val id: String?,
    val isFans: Boolean?,
    val isPostMaster: Boolean?,
    val nickName: String?
)
