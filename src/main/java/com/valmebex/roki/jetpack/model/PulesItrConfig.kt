/*
 * Mutable pair of a show flag and an optional, nullable video URL.
 */
package com.valmebex.roki.jetpack.model

data class PulesItrConfig(
    var show: Boolean,
    var videoUrl: String?
)
