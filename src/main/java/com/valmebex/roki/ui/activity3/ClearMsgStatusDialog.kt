/*
 * Bottom-anchored, full-width dialog with cancel and confirm buttons; cancel only closes it, while
 * confirm closes it and then notifies the supplied IConfirmRead.
 */
package com.valmebex.roki.ui.activity3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import com.valmebex.roki.R

class ClearMsgStatusDialog(context: Context, var mIConfirmRead: IConfirmRead) :
    Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_read_status)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        // If the window is null, the dialog keeps its default size and position.
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
        }
        // Outside taps don't close it, but back press still can because setCancelable is left at
        // its default.
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.dialog_show_read_status_cancel)!!.also {
            it.setOnClickListener {
                dismiss()
            }
        }
        findViewById<Button>(R.id.dialog_show_read_status_confirm)!!.also {
            it.setOnClickListener {
                dismiss()
                // The callback runs after dismiss, so the dialog is already closing when the
                // listener acts.
                mIConfirmRead.onResult()
            }
        }
    }
}
