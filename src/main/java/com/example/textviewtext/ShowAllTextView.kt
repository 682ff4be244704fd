/*
 * Truncates text to maxShowLines lines at the view's current width and ends it with a clickable
 * "...全部" link. setMaxLineText shows the full text first, then posts the truncation, which
 * measures with a StaticLayout using the same paint and width.
 */
package com.example.textviewtext

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 超过 maxShowLines 行时截断，并在末尾追加可点击的“全部”（[ShowAllSpan]）。
 */
class ShowAllTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var maxShowLines = 0
    private var allSpanClickListener: ShowAllSpan.OnAllSpanClickListener? = null

    fun setOnAllSpanClickListener(listener: ShowAllSpan.OnAllSpanClickListener?) {
        allSpanClickListener = listener
    }

    fun setMaxLineText(text: String?) {
        val content = text ?: ""
        setText(content)
        // Deferred until after layout; before that the width is 0 and addShowAll returns without
        // truncating.
        post { addShowAll(content) }
    }

    private fun addShowAll(content: String) {
        val w = width - paddingLeft - paddingRight
        if (maxShowLines <= 0 || w <= 0) return
        val layout = StaticLayout(content, paint, w, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        if (layout.lineCount <= maxShowLines) return
        val more = "...全部"
        val start = layout.getLineStart(maxShowLines - 1)
        var end = layout.getLineEnd(maxShowLines - 1)
        // Trims the last kept line until it and the suffix fit, e.g. a width of 320 with a 60px
        // suffix keeps at most 260px of that line.
        while (end > start && paint.measureText(content, start, end) + paint.measureText(more) > w) end--
        val ssb = SpannableStringBuilder(content.substring(0, end).trimEnd('\n')).append(more)
        // Only the last two characters, 全部, carry the span.
        ssb.setSpan(ShowAllSpan(context, allSpanClickListener), ssb.length - 2, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(ssb)
        movementMethod = LinkMovementMethod.getInstance()
    }
}
