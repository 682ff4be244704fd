package com.valmebex.roki.ui.activity3.message.bean

/**
 * Payload of one notice; the adapter checks reply first, then comment.
 */
data class NotifyBody(
    val comment: Comment?,
    val reply: Comment?,
    val notifyUser: NotifyUser?,
    val post: Post?
)
