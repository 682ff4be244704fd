/*
 * Shows a bottom-anchored confirmation dialog. Its delete button runs the caller's callback and
 * then dismisses, while its cancel button only dismisses. initDialog inflates the layout, hands it
 * to createBottomDialog, clips it to a rounded outline and wires both buttons, and
 * bindAllListeners adds nothing.
 */
package com.valmebex.roki.ui.dialog.type

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.SizeUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.dialog.BaseDialog

class DialogTypeBottomDelete(
    context: Context,
    var callback: () -> Unit

) : BaseDialog(context) {
    override fun initDialog() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_bottom_delete, null)
        createBottomDialog(view)
        // Rounds only the top corners: the outline extends below the view by the radius
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View?, outline: Outline?) {
                v?.let {
                    outline?.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height + SizeUtils.dp2px(12F),
                        SizeUtils.dp2px(12F).toFloat()
                    )
                }
            }
        }
        // Without this the outline only shapes the shadow; with it the content itself is cut to
        // the rounded shape.
        view.clipToOutline = true
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.btnDelete)
            .apply {
                setOnClickListener {
                    // The callback runs before dismiss, so it executes while the dialog is still
                    // showing.
                    callback()
                    dismiss()
                }
                radius(SizeUtils.dp2px(4F))
            }

    }

    override fun bindAllListeners() {

    }
}
