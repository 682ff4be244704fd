/*
 * Base clickable span whose pressed flag, set by the touch helper, chooses either a link
 * background color or a transparent one on redraw, with underline turned off. Clicks reach the
 * subclass's onSpanClick only while the view is attached to a window.
 */
package com.valmebex.roki.ui.view.magictextview.link.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.valmebex.roki.R
import com.valmebex.roki.ui.view.magictextview.link.interfaces.IPressedSpan

/**
 * 就是相当于span
 */
abstract class MyLinkClickSpan(private val context: Context) : ClickableSpan(),
    IPressedSpan {
    private var isPressed = false

    override fun setPressed(pressed: Boolean) {
        isPressed = pressed
    }


    override fun onClick(widget: View) {
        if (ViewCompat.isAttachedToWindow(widget)) {
            onSpanClick(widget)
        }
    }

    /**
     * Because super is not called, the paint keeps the surrounding text color instead of the link
     * color.
     */
    override fun updateDrawState(ds: TextPaint) {
        if (isPressed) {
            ds.bgColor = ContextCompat.getColor(context, R.color.link_bg_color)
        } else {
            ds.bgColor = ContextCompat.getColor(context, android.R.color.transparent)
        }

        ds.isUnderlineText = false
    }


    abstract fun onSpanClick(widget: View?)
}
