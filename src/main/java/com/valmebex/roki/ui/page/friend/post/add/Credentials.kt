/*
 * Holds an access key pair, its expiration and a security token.
 */
package com.valmebex.roki.ui.page.friend.post.add

data class Credentials(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: String,
    val securityToken: String
)
