/*
 * Describes one media entry; a type of "add" marks the placeholder tile in
 * PostAddMediaListAdapter.
 */
package com.valmebex.roki.ui.page.friend.post.add

data class MediaInfo(
    val url: String?,
    var type: String,
    val width: Int,
    var height: Int
)
