/*
 * Displays rich text whose IPressedSpan ranges react to touch. On each ACTION_DOWN the view
 * hit-tests the touch point against the text layout and remembers any span found. For the rest of
 * that gesture, events go to the shared MyLinkMovementMethod when a span was hit, and to normal
 * TextView handling otherwise. The init block turns off focus and long click, installs the same
 * movement method and makes the highlight transparent, so selecting a span's range leaves no
 * visible tint.
 */
package com.valmebex.roki.ui.view.magictextview.link

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.valmebex.roki.ui.view.magictextview.link.helper.MyLinkMovementMethod
import com.valmebex.roki.ui.view.magictextview.link.interfaces.IPressedSpan

/**
 * 展示的富文本
 */
class LinkTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    /**
     * Set only on ACTION_DOWN, so it decides the routing for every later event of the same
     * gesture.
     */
    private var mPressedSpan: IPressedSpan? = null

    private fun getPressedSpan(
        textView: TextView,
        spannable: Spannable, event: MotionEvent
    ): IPressedSpan? {
        val x = event.x.toInt()
        val y = event.y.toInt()

        // Converts view coordinates to layout coordinates: for example x=50, totalPaddingLeft=16
        // and scrollX=0 give h=34.
        val h = x - textView.totalPaddingLeft + textView.scrollX
        val v = y - textView.totalPaddingTop + textView.scrollY
        val layout: Layout = textView.layout
        val line = layout.getLineForVertical(v)
        try {
            var off = layout.getOffsetForHorizontal(line, h.toFloat())
            // A touch left or right of the line's text maps to offset -1, so it is not matched to
            // the span at the nearest character.
            if (h < layout.getLineLeft(line) || h > layout.getLineRight(line)) {
                off = -1
            }
            val link =
                spannable.getSpans(off, off, IPressedSpan::class.java)
            if (link != null && link.size > 0) {
                return link[0]
            }
        } catch (e: IndexOutOfBoundsException) {
            Log.d(this.toString(), "getPressedSpan", e)
        }
        return null
    }

    //记得将touch事件扔给movementMethod
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val text = text
        val spannable = Spannable.Factory.getInstance().newSpannable(text)


        if (event.action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(this, spannable, event)
        }

        val handle = if (mPressedSpan != null) {
            MyLinkMovementMethod.getInstance().onTouchEvent(this, getText() as Spannable, event)
        } else {
            super.onTouchEvent(event)
        }
        return handle
    }

    init {
        isFocusable = false
        isLongClickable = false
        movementMethod = MyLinkMovementMethod.getInstance()
        setHighlightColor(Color.TRANSPARENT)

    }
}
