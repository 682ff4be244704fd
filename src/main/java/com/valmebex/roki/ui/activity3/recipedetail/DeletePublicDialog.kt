/*
 * Binds the two buttons of dialog_delete_public. Cancel only dismisses the dialog.
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.content.Context
import android.view.View
import android.widget.TextView
import com.valmebex.roki.R
import com.valmebex.roki.ui.widget.dialog.BaseDialog

/** Confirms deleting one's published work; confirm closes the dialog and runs onDelete. */
class DeletePublicDialog(context: Context, private val onDelete: View.OnClickListener) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_delete_public

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Dismissing first means onDelete runs after the dialog has been told to close, and it
            // receives the tapped confirm view.
            dismiss()
            onDelete.onClick(it)
        }
    }
}
