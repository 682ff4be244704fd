/*
 * Clickable span with a transparent background and no underline that forwards clicks to an
 * optional listener; with a null listener, a click does nothing.
 */
package com.valmebex.roki.ui.view.magictextview.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

class MyClickSpan(
    private val context: Context,
    private val clickListener: OnAllSpanClickListener?
) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        if (clickListener != null) {
            clickListener.onClick(widget)
        }
    }

    /**
     * Overriding without calling super keeps the surrounding text color instead of the link color.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.bgColor = ContextCompat.getColor(context, android.R.color.transparent)
        ds.isUnderlineText = false
    }

    interface OnAllSpanClickListener {
        fun onClick(widget: View)
    }
}
