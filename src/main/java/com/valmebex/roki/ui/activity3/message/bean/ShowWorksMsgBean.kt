/*
 * Holds one show-works message as received, and picks a cookbook id from either the root field or
 * the album.
 */
package com.valmebex.roki.ui.activity3.message.bean

/**
 * For example, a cookbookId of "0" parses to 0 and fails the > 0 check, so an album cookbookId of
 * "15" gives 15.
 */
data class ShowWorksMsgBean(
    val id: String?,
    val relId: String?,
    val content: String?,
    val image: String?,
    val messageType: String?,
    val userId: String?,
    val readStatus: Boolean?,
    val createDatetime: String?,
    val title:  String?= null,
    val commentId: Any? = null,
    /** 可能是 String，也可能是 Number */
    val cookbookId: Any? = null,
    val refComment: RefComment?= null,
    val albumDto: AlbumDto?
) {
    /** 优先取根级 cookbookId，无效时取 albumDto.cookbookId，都无效返回 0 */
    fun resolveCookbookId(): Long = asIdLong(cookbookId).takeIf { it > 0L }
        ?: albumDto?.cookbookId?.toLongOrNull()
        ?: 0L
}
