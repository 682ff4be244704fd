/*
 * Holds a user's avatar, id and nickname, each of them nullable.
 */
package com.valmebex.roki.ui.activity3.message.bean

data class User(
    val avatar: String?,
    val id: String?,
    val nickName: String?
)
