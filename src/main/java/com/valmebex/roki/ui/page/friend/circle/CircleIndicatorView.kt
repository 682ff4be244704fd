/*
 * Custom view that draws a row of page dots. initIndicator sets the count and resets the
 * selection, and onPageSelected moves the selection. onMeasure and onDraw use the same sizes, so
 * the drawn row fits the measured width.
 */
package com.valmebex.roki.ui.page.friend.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

/**
 * 圈子轮播的页码指示器：每页一个圆点，当前页为加长的高亮圆角条。
 */
class CircleIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * These sizes are converted from dp once, when the view is built.
     */
    private val dot = SizeUtils.dp2px(6f).toFloat()
    private val selectedWidth = SizeUtils.dp2px(14f).toFloat()
    private val gap = SizeUtils.dp2px(4f).toFloat()
    private val rect = RectF()
    private var count = 0
    private var selected = 0

    fun initIndicator(count: Int) {
        this.count = count
        selected = 0
        // The width depends on count, so the view needs a new layout as well as a redraw.
        requestLayout()
        invalidate()
    }

    /**
     * Only a redraw is needed, since the total width doesn't change with the selection. A position
     * outside 0 until count leaves every dot unselected.
     */
    fun onPageSelected(position: Int) {
        selected = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, count 3 gives 14 + 2 × (6 + 4) = 34 dp of content, and no pages gives zero
        // width.
        val w = if (count > 0) selectedWidth + (count - 1) * (dot + gap) else 0f
        setMeasuredDimension(resolveSize(w.toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dot.toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        var left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        for (i in 0 until count) {
            val w = if (i == selected) selectedWidth else dot
            paint.color = if (i == selected) Color.parseColor("#E95520") else Color.parseColor("#D8D8D8")
            rect.set(left, top, left + w, top + dot)
            // A corner radius of half the height makes each dot a circle and the selected bar a
            // pill.
            canvas.drawRoundRect(rect, dot / 2, dot / 2, paint)
            // Steps past this item and its gap, so the row ends with no gap after the last item,
            // matching the (count − 1) gaps in onMeasure.
            left += w + gap
        }
    }
}
