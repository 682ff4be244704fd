package com.valmebex.roki.jetpack.ext

/**
 * A zero id or size means unset; placeholders default to none and override only applies when both
 * sides are positive.
 */
class ImageOptions {
    var placeholder = 0
    var error = 0
    var fallback = 0
    var cornersRadius = 0
    var circleCrop = false
    var isFrame = false
    var overrideWidth = 0
    var overrideHeight = 0
}
