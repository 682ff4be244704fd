/*
 * Holds the share code and URL returned for a created share link. Either may be null.
 */
package com.valmebex.roki.net.request.bean

data class ShareLinkCreateResponse(
    val shareCode: String? = null,
    val shareUrl: String? = null
)
