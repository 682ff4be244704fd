/*
 * Serializable image record holding extension, size, URL, and width and height typed as Any.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class Image(
    val ext: String,
    val height: Any,
    val size: Int,
    val url: String,
    val width: Any
) : Serializable
