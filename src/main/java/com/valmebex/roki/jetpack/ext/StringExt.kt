/*
 * String checks and truncation that adds an ellipsis for display.
 */
package com.valmebex.roki.jetpack.ext

import kotlin.text.substringAfterLast

fun String.isVideo(): Boolean {
    // The match is case-sensitive, and a name without a dot yields "" and so is false.
    return (substringAfterLast(".", "") == "mp4")
}

/**
 * 大于限制长度，附上 ...
 */
inline fun String.getMaxLengthString(maxLength: Int): String {
    // "abcdef" with maxLength 3 gives "abc...".
    return if (length > maxLength) subSequence(0, maxLength).toString() + "..." else this
}

/**
 * 大于限制长度，截取，并附上 ...显示
 */
inline fun String.getMaxLengthStringSub(maxLength: Int): String {
    // "abcdef" with 3 gives "ab...". maxLength must be at least 1 when the string is longer.
    return if (length > maxLength) subSequence(0, maxLength - 1).toString() + "..." else this
}

/**
 * 判断 String是否是 null 或空
 * @receiver String?
 */
inline fun String?.stringIsNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}
