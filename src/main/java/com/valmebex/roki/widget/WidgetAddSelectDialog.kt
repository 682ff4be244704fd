/*
 * Bottom sheet listing the four home widget types, each row with its own add button. initDialog
 * inflates the layout, caps its height and wraps it in a CoreDialog. bindAllListeners marks the
 * types WidgetPinHelper reports as pinned as added and inert. Every other type calls onSelect,
 * which dismisses the dialog and passes the type to WidgetPinHelper.requestPinWidget with the
 * source "settings".
 */
package com.valmebex.roki.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valmebex.roki.R
import com.valmebex.roki.ui.dialog.BaseDialog
import com.valmebex.roki.ui.dialog.CoreDialog
import com.valmebex.roki.utils.suspendedball.SystemUtils
import com.valmebex.widget.layout.MaxHeightLinearLayout

/**
 * 选择添加到桌面哪个小工具 — dialog_widget_add_select
 */
class WidgetAddSelectDialog(context: Context) : BaseDialog(context) {

    private lateinit var rootView: View
    /**
     * Null when the dialog is built with a non-Activity context; onSelect then only closes the
     * dialog.
     */
    private val hostActivity: Activity? = context as? Activity

    override fun initDialog() {
        // Inflated with no parent. The height cap below applies only when the root is a
        // MaxHeightLinearLayout; for example, a 2400 px screen gives 2400 × 0.85 = 2040 px.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_widget_add_select, null)
        (rootView as? MaxHeightLinearLayout)?.setMaxHeight(
            (SystemUtils.getScreenHeight(mContext) * MAX_HEIGHT_RATIO).toInt())
        createDialog(rootView)
    }

    override fun createDialog(rootView: View) {
        // The CoreDialog is built only once, so a later call keeps the existing dialog and its
        // bottom position.
        if (mDialog == null) {
            mDialog = CoreDialog(mContext, R.style.Dialog_Microwave_professtion_bottom, rootView, true)
            mDialog.setPosition(Gravity.BOTTOM, 0, 0)
        }
    }

    override fun bindAllListeners() {
        bindItem(R.id.item_daily_check_in, R.id.btn_add_daily_check_in, HomeWidgetType.DAILY_CHECK_IN)
        bindItem(R.id.item_cooking_inspiration, R.id.btn_add_cooking_inspiration,
            HomeWidgetType.COOKING_INSPIRATION)
        bindItem(R.id.item_delicious_record, R.id.btn_add_delicious_record,
            HomeWidgetType.DELICIOUS_RECORD)
        bindItem(R.id.item_cooker_hood, R.id.btn_add_cooker_hood, HomeWidgetType.COOKER_HOOD)
    }

    private fun bindItem(itemId: Int, btnId: Int, type: HomeWidgetType) {
        val item = rootView.findViewById<View>(itemId)
        val btn = rootView.findViewById<View>(btnId)
        // Pinned state is checked each time the listeners are bound.
        if (WidgetPinHelper.isPinned(mContext, type)) {
            // 已添加：按钮展示「已添加」，整个 item 不可再点
            (btn as? TextView)?.apply {
                text = mContext.getString(R.string.widget_added_action)
                setBackgroundResource(R.drawable.shape_c_ffe8ebfd_rd_24)
                setTextColor(ContextCompat.getColor(mContext, R.color.v7_FF2E63E7))
            }
            // Clearing the listeners and clickability on both views keeps a pinned type from
            // starting another pin request.
            btn.setOnClickListener(null)
            btn.isClickable = false
            item.setOnClickListener(null)
            item.isClickable = false
        } else {
            // The row and its button share one listener, so tapping either one does the same
            // thing.
            val click = View.OnClickListener { onSelect(type) }
            item.setOnClickListener(click)
            btn.setOnClickListener(click)
        }
    }

    private fun onSelect(type: HomeWidgetType) {
        // Dismissing comes before the activity check, so the dialog closes even when no pin
        // request can be made.
        dismiss()
        val activity = hostActivity ?: return
        // 走统一入口请求添加小工具
        WidgetPinHelper.requestPinWidget(activity, type, SOURCE)
    }

    companion object {
        private const val MAX_HEIGHT_RATIO = 0.85f
        private const val SOURCE = "settings"

        @JvmStatic
        fun show(activity: Activity) {
            WidgetAddSelectDialog(activity).show()
        }
    }
}
