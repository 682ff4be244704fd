/*
 * Pairs a main title and a subtitle, each a DeliciousRecordText.
 */
package com.valmebex.roki.jetpack.model

data class DeliciousRecordConfig(
    val mainTitle: DeliciousRecordText,
    val subTitle: DeliciousRecordText,
)
