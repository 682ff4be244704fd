/*
 * Holds one video's extension, width, height, size and address, and any of these may be null.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

data class Video(
    val ext: String?,
    val height: Int?,
    val size: Int?,
    val url: String?,
    val width: Int?
)
