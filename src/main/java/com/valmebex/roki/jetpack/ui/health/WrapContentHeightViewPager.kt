/*
 * Measures each attached child at the given width with unbounded height, then sizes itself to
 * exactly the tallest child's height. Only children currently attached by the ViewPager are
 * counted.
 */
package com.valmebex.roki.jetpack.ui.health

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentHeightViewPager : ViewPager {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // ✅ 找到所有子 View 中最高的一个
        var maxChildHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // 先把 child 测量出来（不强制高度，让子 View 自己决定 wrap_content）
            child.measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            val h = child.measuredHeight
            if (h > maxChildHeight) {
                maxChildHeight = h
            }
        }

        // ✅ 用真实子布局里“最大的”那个作为 ViewPager 的高度
        val newHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY)
        // With EXACTLY the parent's height limit is ignored; with no attached children the height
        // becomes 0.
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }
}
