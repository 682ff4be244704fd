/*
 * Callback for a finish dialog, offering either an end action or adding time.
 */
package com.valmebex.roki.ui.widget.dialog

interface ICookedFinish {
    fun onEnd()
    fun addTime()
}
