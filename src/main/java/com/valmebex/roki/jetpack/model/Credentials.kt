/*
 * Holds four strings: an access key pair, its expiration and a security token.
 */
package com.valmebex.roki.jetpack.model

data class Credentials(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: String,
    val securityToken: String
)
