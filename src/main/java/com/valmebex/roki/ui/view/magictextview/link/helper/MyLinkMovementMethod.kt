/*
 * Lazily creates one shared movement method and delegates its touch handling to a single
 * SpanClickHelper held in the companion, so every text view that uses getInstance shares that
 * helper and its pressed-span state.
 */
package com.valmebex.roki.ui.view.magictextview.link.helper

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * 说明：系统textView都有一个movementMethod
 */
class MyLinkMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable, event: MotionEvent
    ): Boolean {
        return sHelper.onTouchEvent(widget, buffer, event)
    }


    companion object {
        private var sInstance: MyLinkMovementMethod? = null

        fun getInstance(): MyLinkMovementMethod {
            if (sInstance == null) sInstance =
                MyLinkMovementMethod()
            return sInstance!!
        }

        private val sHelper =
            SpanClickHelper()
    }
}
