/*
 * Holds one message record with every field nullable; only edittext can change after construction.
 */
package com.valmebex.roki.ui.activity3.message.bean

data class ReplayMsgBean(
    val createdAt: String?,
    val createdAtStr: String?,
    val id: String?,
    val isRead: Int?,
    val notifyBody: NotifyBody?,

    val type: Int?,

    val userId: String?,
    var edittext: String?,
)
