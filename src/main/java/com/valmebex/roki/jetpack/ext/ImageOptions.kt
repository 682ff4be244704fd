/*
 * Mutable settings that requestOptions turns into Glide options; zero leaves placeholders and
 * override unset, and isCircleCrop mirrors circleCrop.
 */
package com.valmebex.roki.jetpack.ext

class ImageOptions(cornersRadius: Int = 0, frame: Boolean = false, overrideWidth: Int = 0, overrideHeight: Int = 0) {
    var placeholder = 0
    var error = 0
    var fallback = 0
    var cornersRadius = cornersRadius
    var circleCrop = false
    var isCircleCrop: Boolean get() = circleCrop; @JvmName("isCircleCropSet") set(v) { circleCrop = v }
    var isFrame = frame
    var overrideWidth = overrideWidth
    var overrideHeight = overrideHeight
}
