/*
 * Immutable value holding a caption, its color string and a progress percent.
 */
package com.valmebex.roki.jetpack.model

data class DeliciousRecordText(
    val text: String,     // 美味记录文案
    val color: String,    // 美味记录文案颜色
    val percent: Int      // 当前进度百分比
)
