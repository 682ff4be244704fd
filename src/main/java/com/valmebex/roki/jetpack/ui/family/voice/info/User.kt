/*
 * Holds one user entry from a cloud voiceprint query reply.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

data class User(
    val id: String,
    val updateTime: String,
    val userId: String
)
