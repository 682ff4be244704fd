/*
 * Holds one album entry with review fields and its file list; every field is nullable, so absent
 * values arrive as null.
 */
package com.valmebex.roki.ui.activity3.message.bean

data class AlbumDto(
    val id: String?,
    val cookbookId: String?,
    val content: String?,
    val userId: String?,
    val image: String?,
    val verifyFlag: String?,
    val verifyResult: String?,
    val verifyDate: String?,
    val verifyUser: String?,
    val replyUser: String?,
    val createdTime: String?,
    val updatedTime: String?,
    val fileDtoList: List<FileDtoListDto>?
)
