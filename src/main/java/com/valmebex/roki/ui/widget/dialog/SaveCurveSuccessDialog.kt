/*
 * Shows a save-success dialog with two buttons, and each button closes it before handing the
 * clicked view to the caller's listener. The confirm button first opens the cooking curve list
 * screen.
 */
package com.valmebex.roki.ui.widget.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.valmebex.roki.R
import com.valmebex.roki.ui.page.curve.CookingCurveListActivity

class SaveCurveSuccessDialog(context: Context, var mClick: View.OnClickListener) :
    BaseDialog(context) {

    private val dialog_save_success_content_text_cancel by lazy {
        // Looked up lazily on first use, and the !! makes a missing id throw rather than yield
        // null.
        findViewById<View>(R.id.dialog_save_success_content_text_cancel)!! as Button
    }

    private val dialog_save_success_content_text_confirm by lazy {
        findViewById<View>(R.id.dialog_save_success_content_text_confirm)!! as Button
    }

    override fun initView() {
        dialog_save_success_content_text_cancel.setOnClickListener {
            dismiss()
            mClick.onClick(it)
        }
        dialog_save_success_content_text_confirm.setOnClickListener {
            // The list screen is started from the dialog's context before dismissing.
            val intent = Intent(context, CookingCurveListActivity::class.java)
            context.startActivity(intent)
            dismiss()
            mClick.onClick(it)
        }
    }

    override fun getLayoutId(): Int= R.layout.save_curve_success_dialog
}
