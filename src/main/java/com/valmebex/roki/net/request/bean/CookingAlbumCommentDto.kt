/*
 * Carries one album comment as an immutable, serializable value whose fields are all non-null.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

/**
 * createDatetime is a Long while updateDatetime is a String, and praiseCount is text, so counting
 * needs parsing.
 */
data class CookingAlbumCommentDto(
    val commentType: Int,
    val content: String,
    val createDatetime: Long,
    val createUser: String,
    val dataStatus: Int,
    val id: Int,
    val image: String,
    val messageUserId: Int,
    val parentId: Int,
    val praiseCount: String,
    val praiseStatus: Boolean,
    val relId: Int,
    val updateDatetime: String,
    val updateUser: String,
    val userFigure: String,
    val userId: Int,
    val userName: String,
    val verifyDate: String,
    val verifyFlag: String,
    val verifyUser: String
): Serializable
