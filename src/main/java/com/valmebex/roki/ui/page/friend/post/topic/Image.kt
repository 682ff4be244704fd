/*
 * Holds one topic image's URL, format, byte size and dimensions; Serializable.
 */
package com.valmebex.roki.ui.page.friend.post.topic

import java.io.Serializable

data class Image(
    val ext: String,
    val height: Any,
    val size: Int,
    val url: String,
    val width: Any
) : Serializable
