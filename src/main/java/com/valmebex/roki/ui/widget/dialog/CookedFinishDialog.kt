/*
 * Shows a cooking-finished prompt with a one-minute countdown. Each button calls the matching
 * ICookedFinish method and then closes the dialog. The dialog also closes itself when the
 * countdown ends.
 */
package com.valmebex.roki.ui.widget.dialog

import android.content.Context
import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView
import com.valmebex.roki.R

class CookedFinishDialog(context: Context, var mICookedFinish: ICookedFinish) :
    BaseDialog(context) {

    private val btn_finish:Button by lazy { findViewById<Button>(R.id.btn_finish) }
    private val btn_add_time:Button by lazy { findViewById<Button>(R.id.btn_add_time) }
    private val tv_count_down_time:TextView by lazy { findViewById<TextView>(R.id.tv_count_down_time) }
     /**
      * Counts 60 seconds in 1-second ticks, showing the whole seconds left, rounded down by
      * integer division. onFinish dismisses the dialog.
      */
     private var  countDownTimer=object :CountDownTimer(1000*60,1000){
        override fun onFinish() {
            dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_count_down_time?.setText("${millisUntilFinished / 1000}s")
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_cooked_finish
    }

    override fun initView() {
        btn_finish?.setOnClickListener {
            mICookedFinish.onEnd()
            dismiss()
        }
        btn_add_time?.setOnClickListener {
            mICookedFinish.addTime()
            dismiss()
        }
        // Started from initView, so the countdown begins when the dialog is first created.
        countDownTimer.start()


    }


}
