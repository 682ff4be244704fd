/*
 * Converts dp to pixels by screen density, rounding positive values to nearest.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import android.content.Context

fun dp2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}
