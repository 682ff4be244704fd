/*
 * Wraps a share-link creation reply with success and error helpers.
 */
package com.valmebex.roki.net.request.bean

data class ShareLinkCreateResult(
    val code: Int = -1,
    val rc: Int = -1,
    val message: String? = null,
    val msg: String? = null,
    val data: ShareLinkCreateResponse? = null
) {
    /**
     * Both codes default to -1, so a missing field counts as failure unless the other code is 0.
     */
    fun isSuccess(): Boolean = code == 0 || rc == 0

    fun shareUrl(): String? = data?.shareUrl

    /**
     * Uses message first and falls back to msg.
     */
    fun errorMessage(): String? = message ?: msg
}
