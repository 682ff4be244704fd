/*
 * Smooth-scrolls a RecyclerView so that the target item is centered instead of only made visible.
 */
package com.valmebex.roki.jetpack.ui.viewer

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 平滑滚动到目标项并让它居中显示。
 */
class MyLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * Offset from the item's center to the box's center: box 0..1000 and item 100..300 give 500 −
     * 200 = 300.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
}
