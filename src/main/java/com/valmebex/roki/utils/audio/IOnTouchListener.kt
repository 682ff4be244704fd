/*
 * Callback for touch and click events on an item at a given position.
 */
package com.valmebex.roki.utils.audio

import android.view.MotionEvent
import android.view.View

interface IOnTouchListener {
    fun onTouch(pos: Int, v: View, event: MotionEvent, isPress: Boolean = true): Boolean

    fun onClick(view: View, pos: Int)
}
