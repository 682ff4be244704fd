/*
 * Immutable bundle of bucket, endpoint, path and a Credentials object.
 */
package com.valmebex.roki.jetpack.model

data class OssTokenBean(
    val bucket: String,
    val credentials: Credentials,
    val endpoint: String,
    val path: String
)
