/*
 * Sets both pickers' ranges before their values. The start values are read from markTime by parse
 * and clamped into range. OK passes the picked minutes and seconds to the callback and dismisses.
 */
package com.valmebex.roki.ui.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.NumberPicker
import com.valmebex.roki.R

/**
 * Picks the time of a curve mark as minutes (0–180) and seconds (0–59), starting at markTime as
 * shown on the mark ("2min5s", "45s"); "OK" hands both to [IPickerTime.onData].
 */
class PickerTimeDialog(
    private val markTime: String?,
    context: Context,
    private val callback: IPickerTime
) : BaseDialog(context) {

    private val npMin: NumberPicker by lazy { findViewById<NumberPicker>(R.id.np_min) }
    private val npSec: NumberPicker by lazy { findViewById<NumberPicker>(R.id.np_sec) }
    private val btnCancel: Button by lazy { findViewById<Button>(R.id.btn_cancel) }
    private val btnOk: Button by lazy { findViewById<Button>(R.id.btn_ok) }

    override fun getLayoutId(): Int = R.layout.dialog_picker_time

    override fun initView() {
        npMin.minValue = 0
        npMin.maxValue = 180
        npSec.minValue = 0
        npSec.maxValue = 59
        val (min, sec) = parse(markTime)
        npMin.value = min.coerceIn(0, 180)
        npSec.value = sec.coerceIn(0, 59)
        btnCancel.setOnClickListener { dismiss() }
        btnOk.setOnClickListener {
            callback.onData(npMin.value, npSec.value)
            dismiss()
        }
    }

    private fun parse(text: String?): Pair<Int, Int> {
        if (text.isNullOrBlank()) return 0 to 0
        // Minutes are the first number followed by min; if there is none, minutes are 0.
        val min = Regex("(\\d+)\\s*min").find(text)?.groupValues?.get(1)?.toIntOrNull() ?: 0
        // Seconds are searched only after the minute part is removed, and need an s not followed
        // by a letter or digit. "2min5s" gives 2 and 5, "45s" gives 0 and 45, and "200min" is
        // later clamped to 180.
        val sec = Regex("(\\d+)\\s*s(?!\\w)").find(text.replace(Regex("\\d+\\s*min"), ""))
            ?.groupValues?.get(1)?.toIntOrNull() ?: 0
        return min to sec
    }
}
