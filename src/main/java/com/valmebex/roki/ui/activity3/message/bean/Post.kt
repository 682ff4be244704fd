package com.valmebex.roki.ui.activity3.message.bean

import com.valmebex.roki.ui.page.friend.post.topic.Image

/**
 * Holds a post's text, author and media; the adapter shows only the first video or image.
 */
data class Post(
    val auditResult: String?,
    val videos: List<Image>?,
    val content: String?,
    val id: String?,
    val images: List<Image>?,
    val user: User?
)
