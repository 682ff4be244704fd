/*
 * Callback for a time-choice dialog, reporting a chosen integer time or cancellation.
 */
package com.valmebex.roki.ui.widget.dialog

interface IChooseTime {
    fun onTimeResult(time: Int)
    fun cancel()
}
