/*
 * Holds a comment's text, id and author; NotifyBody also uses it for replies.
 */
package com.valmebex.roki.ui.activity3.message.bean

data class Comment(
    val content: String?,
    val id: String?,
    val user: User?
)
