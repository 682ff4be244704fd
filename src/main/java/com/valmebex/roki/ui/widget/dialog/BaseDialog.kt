/*
 * Provides a base for bottom-anchored dialogs. Subclasses supply a layout id, and wire their views
 * in initView, which onCreate calls after setContentView so that view lookups find the inflated
 * content. The window width is the smaller of the screen width and 500dp, and the height wraps the
 * content. A global layout listener reapplies that width after layout passes.
 */
package com.valmebex.roki.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.valmebex.roki.R
import com.valmebex.roki.utils.suspendedball.SystemUtils
import kotlin.math.min

abstract class BaseDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, because subclasses look up their views lazily from this
        // content.
        setContentView(getLayoutId())

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        // Width is min(screen width, 500dp in pixels). For example, a 1080px screen at density 3
        // gives min(1080, 1500) = 1080, so the dialog spans the phone, while wider screens are
        // held at 500dp.
        window?.setLayout(Math.min(
            SystemUtils.getScreenWidth(context).toDouble(),
            SizeUtils.dp2px(500f).toDouble()
        ).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        initView()
        addLayoutChangeListener()
    }

    // Keeps the dialog width capped at 500dp whenever the layout changes
    private fun addLayoutChangeListener() {
        // Any exception while registering the listener is swallowed, leaving only the width set in
        // onCreate.
        try {
            window?.run {
                this.decorView?.run {
                    this.viewTreeObserver?.run {
                        this.addOnGlobalLayoutListener {
                            window?.run {
                                window?.setLayout(
                                    min(
                                        SystemUtils.getScreenWidth(context).toDouble(),
                                        SizeUtils.dp2px(500f).toDouble()
                                    ).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            }
                        }
                    }
                }
            }
        } catch (e:Exception){}
    }
}
