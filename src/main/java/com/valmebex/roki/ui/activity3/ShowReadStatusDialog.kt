/*
 * Shows a full-width dialog pinned to the bottom of the screen over a transparent window
 * background, asking the user to confirm a read status. Cancel only closes it. Confirm closes it
 * and then calls onResult on the callback given at construction. Touches outside the dialog do not
 * close it.
 */
package com.valmebex.roki.ui.activity3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button

import com.valmebex.roki.R

class ShowReadStatusDialog(context: Context, var mIConfirmRead: IConfirmRead) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_msg_read_status)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.let {
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.gravity = Gravity.BOTTOM
        }
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.dialog_show_read_status_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.dialog_show_read_status_confirm).run {

            setOnClickListener {
                dismiss()
                mIConfirmRead.onResult()
            }
        }

    }
}
