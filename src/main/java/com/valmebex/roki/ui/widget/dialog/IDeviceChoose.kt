/*
 * Callback that reports the chosen device as a single integer id.
 */
package com.valmebex.roki.ui.widget.dialog

interface IDeviceChoose {
    fun onData(id:Int)
}
