/*
 * Carries two required Boolean switches; neither may be null.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

data class HomeUIConfig(
    val myPageSwitch: Boolean,
    val smartSceneSwitch: Boolean
)
