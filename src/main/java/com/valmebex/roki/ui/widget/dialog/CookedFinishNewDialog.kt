/*
 * Shows a finish-work confirmation. The confirm button runs the caller's click listener, and the
 * cancel button only dismisses the dialog.
 */
package com.valmebex.roki.ui.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import com.valmebex.roki.R

class CookedFinishNewDialog(context: Context,var click:View.OnClickListener):BaseDialog(context) {

    private val btn_finish: Button by lazy { findViewById<Button>(R.id.btn_finish) }
    private val btn_cancel: Button by lazy { findViewById<Button>(R.id.btn_cancel) }


    override fun getLayoutId(): Int {
        return R.layout.common_dialog_layout_finish_work
    }

    override fun initView() {
        // The listener is passed through as is, so the dialog stays open unless the caller
        // dismisses it.
        btn_finish?.setOnClickListener(click)
        btn_cancel?.setOnClickListener { dismiss() }

    }
}
