/*
 * Holds one comment message as an immutable value; image, images, parentComment and refComment are
 * nullable, so readers must check them first.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

/**
 * Serializable lets instances pass through Java serialization; equality compares every field.
 */
data class CommentDetail(
    val id: Int,
    val relId: Int,
    val content: String,
    val image: String?,
    val messageType: Int,
    val userId: Long,
    val readStatus: Boolean,
    val createDatetime: String,
    val commentId: Int,
    val parentCommentId: Int,
    val cookbookId: Int,
    val userName: String,
    val userFigureUrl: String,
    val aioUserId: String,
    val images: List<String>?,
    val parentComment:ParentComment?,
    val refComment:ParentComment?,
    val praised: Boolean
): Serializable
