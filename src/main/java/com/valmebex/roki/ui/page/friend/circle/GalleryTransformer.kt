/*
 * Scales and fades ViewPager2 pages by their offset from the centre, so the centred page is full
 * size and opaque while its neighbours shrink. position is the page's offset in page widths: 0 is
 * centred, -1 is one page left and 1 is one page right.
 */
package com.valmebex.roki.ui.page.friend.circle

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

/**
 * 画廊效果，局部放大视图，other缩小
 */
class GalleryTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // 默认位置情况下，缩放比例是0.8，透明度是0.5
        when {
            // Beyond one page either way the values are fixed at 0.5 alpha and 0.8 scale, the same
            // values the middle branches reach at exactly -1 and 1, so nothing jumps at the edges.
            position < -1 // [-Infinity,-1)
            -> {
                // 在左侧之外，将透明度和缩放比例设置为默认值
                page.alpha = TARGET_ALPHA
                page.scaleX = TARGET_SCALE
                page.scaleY = TARGET_SCALE
            }
            // Example: at -0.5, alpha is 0.5 + 0.5 * 0.5 = 0.75 and scale is max(0.8, 0.5) = 0.8.
            // At -0.1, scale is 0.9. The scale stays at 0.8 once the offset is 0.2 or more.
            position <= 0 // [-1,0]
            -> {
                // 正在向左移动，缩放比例从NORMAL到TARGET，透明度从NORMAL到TARGET
                page.alpha = 0.5f + (1 + position) * TARGET_ALPHA
                page.scaleX = max(TARGET_SCALE, 1 - abs(position))
                page.scaleY = max(TARGET_SCALE, 1 - abs(position))
            }
            // This mirrors the left branch. At 0.25, alpha is 0.875 and scale is 0.8.
            position <= 1 // (0,1]
            -> {
                // 正在从右向左（与向左相反）移动，缩放比例从TARGET到NORMAL，透明度从TARGET到NORMAL
                page.alpha = 0.5f + (1 - position) * TARGET_ALPHA
                page.scaleX = max(TARGET_SCALE, 1 - abs(position))
                page.scaleY = max(TARGET_SCALE, 1 - abs(position))
            }
            else // (1,+Infinity]
            -> {
                // 在右侧之外，将透明度和缩放比例设置为默认值
                page.alpha = TARGET_ALPHA
                page.scaleX = TARGET_SCALE
                page.scaleY = TARGET_SCALE
            }
        }
    }

    companion object {
        private const val TARGET_SCALE = 0.8f
        private const val TARGET_ALPHA = 0.5f
    }
}
