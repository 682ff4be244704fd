/*
 * Shows one non-cancelable notice dialog near the top of the screen, with a title and a close icon
 * that also stops audio playback. A file-level reference stops a second dialog from stacking while
 * one shows. A layout listener keeps the width tied to the activity, and the dismiss handler
 * removes that listener and clears the reference.
 */
package com.valmebex.roki.utils.alarm

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius

/**
 * Set while a dialog exists and cleared on dismiss.
 */
private var topNoticeDialog: Dialog? = null

fun showTopNoticeDialog(activity: Activity, title: String) {
    // A call while a notice is showing does nothing.
    if (topNoticeDialog?.isShowing == true) {
        return
    }
    val dialog = Dialog(activity)
    topNoticeDialog = dialog
    val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_notice, null)
    view.radius(SizeUtils.dp2px(16f))
    view.findViewById<ImageView>(R.id.ivClose)
        .setOnClickListener {
            dialog.dismiss()
            AudioPlayerManager.getInstance().stop()
        }
    view.findViewById<TextView>(R.id.title).text = title
    dialog.setContentView(view)
    dialog.setCanceledOnTouchOutside(false)
    // Back presses and outside touches do not dismiss it, so the close icon is the way out here.
    dialog.setCancelable(false)
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    val window = dialog.window
    window?.let {
        val layoutParams = window.attributes
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        it.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        val basePos = SizeUtils.dp2px(40f)
        // With TOP gravity, this puts the dialog 40dp below the top edge.
        layoutParams.y = basePos
        it.attributes = layoutParams

        val listener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val dialogWidthRatio = 0.85
                val screenWidth =
                    (GridColumnCalculator.getActivityActualWidth(it.context) * dialogWidthRatio).toInt()
                // Runs on each layout pass, e.g. an actual width of 1000 px gives 850 px; height
                // wraps content.
                it.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
        layoutListener = listener
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
    dialog.setOnDismissListener {
        layoutListener?.let { l -> view.viewTreeObserver.removeOnGlobalLayoutListener(l) }
        // Clearing lets the next call build a new dialog.
        topNoticeDialog = null
    }

    dialog.show()
}
