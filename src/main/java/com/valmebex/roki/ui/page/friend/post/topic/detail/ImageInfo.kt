/*
 * Describes an image file; every field, dimensions included, may be null.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class ImageInfo(
    val ext: String?,
    val height: Int?,
    val size: Int?,
    val url: String?,
    val width: Int?
) : Serializable
