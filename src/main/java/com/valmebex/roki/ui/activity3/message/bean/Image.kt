/*
 * Wraps one media URL; posts use it for both images and videos.
 */
package com.valmebex.roki.ui.activity3.message.bean

data class Image(
    val url: String?
)
