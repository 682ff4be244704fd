/*
 * Parsed query reply; users may be null when none are registered.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

data class VoiceUserBean(
    val requestId: String,
    val users: List<User>?
)
