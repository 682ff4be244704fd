/*
 * Callback passing two integer picker values, min and sex, in one call.
 */
package com.valmebex.roki.ui.widget.dialog

interface IPickerTime {
    fun onData(min: Int, sex: Int)
}
