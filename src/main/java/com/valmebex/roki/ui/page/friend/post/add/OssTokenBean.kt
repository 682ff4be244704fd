/*
 * Bundles bucket, endpoint and path with the Credentials they come with.
 */
package com.valmebex.roki.ui.page.friend.post.add

data class OssTokenBean(
    val bucket: String,
    val credentials: Credentials,
    val endpoint: String,
    val path: String
)
