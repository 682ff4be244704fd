/*
 * Tracks one pressed IPressedSpan through a touch gesture. ACTION_DOWN hit-tests the touch point
 * and, on a hit, marks the span pressed and selects its text range. ACTION_MOVE drops the press
 * and the selection once the finger leaves that span, and ACTION_UP clicks the span only if it is
 * still held. Returning true only while a span is held tells the caller whether the event was
 * consumed.
 */
package com.valmebex.roki.ui.view.magictextview.link.helper

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView

import com.valmebex.roki.ui.view.magictextview.link.interfaces.IPressedSpan

class SpanClickHelper {
    private var mPressedSpan: IPressedSpan? = null


    fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {


        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mPressedSpan = getPressedSpan(textView, spannable, event)

                if (mPressedSpan != null) {
                    mPressedSpan!!.setPressed(true)
                    Selection.setSelection(
                        spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan)
                    )
                }
                if (mPressedSpan != null) {
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val touchedSpan = getPressedSpan(textView, spannable, event)
                if (mPressedSpan != null) {
                    // Moving onto a different span or off all spans cancels the press, and the new
                    // span is not picked up, so sliding onto a span never leads to a click.
                    if (touchedSpan != mPressedSpan) {
                        //拖到span外要清除
                        mPressedSpan!!.setPressed(false)
                        mPressedSpan = null

                        Selection.removeSelection(spannable)
                    }
                }
                if (mPressedSpan != null) {
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                val span: IPressedSpan? = mPressedSpan
                val hit = span != null
                if (hit) {
                    //跳转链接
                    span!!.setPressed(false)
                    span.onClick(textView)
                }
                // Cleared whether or not a span was hit, so the next gesture starts with no stored
                // span.
                mPressedSpan = null

                Selection.removeSelection(spannable)
                return hit
            }
            else -> {
                // Other actions, such as ACTION_CANCEL, unpress the span and clear the selection
                // but keep the stored span until the next ACTION_DOWN replaces it; the method then
                // returns false.
                mPressedSpan?.setPressed(false)
                Selection.removeSelection(spannable)
            }
        }
        return false
    }

    private fun getPressedSpan(
        textView: TextView,
        spannable: Spannable, event: MotionEvent
    ): IPressedSpan? {
        val x = event.x.toInt()
        val y = event.y.toInt()

        val h = x - textView.totalPaddingLeft + textView.scrollX
        val v = y - textView.totalPaddingTop + textView.scrollY
        val layout: Layout = textView.layout
        val line = layout.getLineForVertical(v)
        try {
            var off = layout.getOffsetForHorizontal(line, h.toFloat())
            // Touches beside the line's text use offset -1 so they match no span; when spans
            // overlap, the first match is returned.
            if (h < layout.getLineLeft(line) || h > layout.getLineRight(line)) {
                off = -1
            }
            val pressedSpans =
                spannable.getSpans(off, off, IPressedSpan::class.java)
            if (pressedSpans.isNotEmpty()) {
                return pressedSpans[0]
            }
        } catch (e: IndexOutOfBoundsException) {
            Log.d(this.toString(), "getPressedSpan", e)
        }
        return null
    }

}
