/*
 * Converts sp and dp to whole pixels and classifies characters.
 */
package com.valmebex.roki.ui.view.magictextview

import android.content.Context

object PublicMethod {
    /**
     * scaledDensity includes the user's font scale, and adding 0.5 before truncating rounds the
     * result: 14sp at 2.75 gives 38.5 + 0.5, which becomes 39.
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * True for any char outside the listed ranges, such as a lone surrogate half like 0xD83D.
     * Characters beyond the basic plane arrive as surrogate pairs, so each half tests true.
     */
    fun isEmojiCharacter(codePoint: Char): Boolean {
        return !((codePoint.code == 0x0) ||
                (codePoint.code == 0x9) ||
                (codePoint.code == 0xA) ||
                (codePoint.code == 0xD) ||
                (codePoint.code in 0x20..0xD7FF) ||
                (codePoint.code in 0xE000..0xFFFD) ||
                (codePoint.code in 0x10000..0x10FFFF))
    }
}
