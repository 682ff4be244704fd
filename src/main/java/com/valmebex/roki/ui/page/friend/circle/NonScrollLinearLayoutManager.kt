/*
 * Vertical linear layout manager that refuses vertical scrolling, so the list moves with its
 * parent.
 */
package com.valmebex.roki.ui.page.friend.circle

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 竖直列表不自身滚动，随外层页面一起滚动。
 */
class NonScrollLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
