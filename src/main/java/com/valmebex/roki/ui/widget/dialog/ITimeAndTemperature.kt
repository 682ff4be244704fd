/*
 * Callback passing two integer values, righetData and leftData, in that order.
 */
package com.valmebex.roki.ui.widget.dialog

interface ITimeAndTemperature {
    fun onData(righetData: Int, leftData: Int)
}
