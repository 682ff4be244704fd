package com.valmebex.roki.ui.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.NumberPicker
import com.valmebex.roki.R

/**
 * Offers more cooking time when a program ends: minutes 1 to 60 on a picker; "add" hands the
 * minutes to the callback, "cancel" calls cancel. With cancelable false the dialog only closes
 * through its buttons.
 */
class ExtraTimeDialog(context: Context, var mIChooseTime: IChooseTime, private val cancelable: Boolean = true) :
    BaseDialog(context) {

    private val np_time: NumberPicker by lazy { findViewById<NumberPicker>(R.id.np_time) }
    private val btn_cancel: Button by lazy { findViewById<Button>(R.id.btn_cancel) }
    private val btn_ok: Button by lazy { findViewById<Button>(R.id.btn_ok) }

    override fun getLayoutId(): Int {
        return R.layout.dialog_extra_time
    }

    override fun initView() {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        np_time.minValue = 1
        np_time.maxValue = 60
        np_time.value = 5
        btn_ok.setOnClickListener {
            mIChooseTime.onTimeResult(np_time.value)
        }
        btn_cancel.setOnClickListener {
            mIChooseTime.cancel()
            dismiss()
        }
    }
}
