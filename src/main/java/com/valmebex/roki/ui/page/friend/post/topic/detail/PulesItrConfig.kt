/*
 * Holds a mutable show flag paired with an optional, nullable video URL.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

data class PulesItrConfig(
    var show: Boolean,
    var videoUrl: String?)
