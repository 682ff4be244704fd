/*
 * Shows a bottom dialog where the user picks the left (38) or right (40) cavity of an integrated
 * stove for a cookbook, then passes the chosen code to onSelected. show() builds the view,
 * disables any cavity that IntegratedStoveRecipeHelper reports busy, displays the dialog and then
 * asks StoreService which cavities support the cookbook. The answer arrives asynchronously and is
 * written on the UI thread into leftSupportType and rightSupportType. Button clicks read these
 * fields through provider lambdas, so a selection is accepted only once support is known and
 * positive.
 */
package com.valmebex.roki.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.services.StoreService
import com.valmebex.roki.R
import com.valmebex.roki.ui.page.recipedetail.IntegratedStoveRecipeHelper

/**
 * 集成灶腔体选择弹窗。
 */
class IntegratedStoveCavitySelectDialog private constructor(
    private val activity: Activity,
    private val stove: AbsIntegratedStove,
    private val cookbookId: Long,
    private val onSelected: (cavityCategoryCode: Int) -> Unit
) {
    /**
     * -1 means nothing is chosen; confirm rejects any value <= 0.
     */
    private var selectedCategory = -1
    // 0：未检查，1：支持，2：不支持
    private var leftSupportType = 0
    private var rightSupportType = 0
    /**
     * Both are assigned in show() before any listener can fire, and each cavity's click handler
     * updates both buttons' selected state.
     */
    private lateinit var leftButton: Button
    private lateinit var rightButton: Button

    fun show() {
        val dialog = Dialog(activity)
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.dialog_integrated_stove_cavity_select, null, false)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val tvTitle = dialogView.findViewById<TextView?>(R.id.tv_device_type)
        tvTitle?.text = stove.dt

        leftButton = dialogView.findViewById(R.id.btn_left_cavity)
        rightButton = dialogView.findViewById(R.id.btn_right_cavity)
        val leftBusy = IntegratedStoveRecipeHelper.isCavityBusy(
            stove, AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT)
        val rightBusy = IntegratedStoveRecipeHelper.isCavityBusy(
            stove, AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.RIGHT)

        // 38：左腔，40：右腔
        setupCavityButton(leftButton, 38, leftBusy) {
            // The lambda reads the field at click time, so it sees the result of the later network
            // reply instead of the initial 0.
            leftSupportType
        }
        setupCavityButton(rightButton, 40, rightBusy) {
            rightSupportType
        }

        dialogView.findViewById<View?>(R.id.btn_cancel)?.setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<View?>(R.id.btn_confirm)?.setOnClickListener {
            // This blocks confirming until a supported cavity has been clicked.
            if (selectedCategory <= 0) {
                ToastUtils.show("请先选择腔体")
                return@setOnClickListener
            }
            dialog.dismiss()
            // The dialog is dismissed before the callback so it is gone before the caller acts on
            // the choice.
            onSelected(selectedCategory)
        }

        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The flag is cleared and re-added so the dim is enabled with the lighter 0.30 amount
            // instead of the theme default.
            window.attributes = window.attributes.apply { dimAmount = 0.30f }
        }
        dialog.show()
        // The request is sent after show(), so a click made before the reply still sees support 0
        // and gets the retry toast.
        requestCavitySupport()
    }

    /**
     * 请求后端判断两腔体是否支持该菜谱。
     */
    private fun requestCavitySupport() {
        StoreService.getInstance()
            .getCavityByCookbookIdAndPlatCode(
                cookbookId,
                stove.dc, stove.dp,
                object : Callback<Set<Int>> {
                    override fun onSuccess(cavityTypes: Set<Int>) {
                        activity.runOnUiThread {
                            // Backend type 1 is mapped to the left cavity and type 2 to the right.
                            // For example, {2} gives left 2 (unsupported) and right 1.
                            leftSupportType = if (cavityTypes.contains(1)) 1 else 2
                            rightSupportType = if (cavityTypes.contains(2)) 1 else 2
                        }
                    }
                    // The support values stay 0, so every click keeps showing the retry toast.
                    override fun onFailure(t: Throwable) {
                        // 查询失败时保持未检查状态
                    }
                }
            )
    }

    private fun setupCavityButton(
        button: Button,
        categoryCode: Int,
        busy: Boolean,
        supportTypeProvider: () -> Int
    ) {
        if (busy) {
            button.isEnabled = false
            button.alpha = 0.4f
            // Busy buttons return before a listener is attached, so they can never become
            // selectedCategory.
            button.text = if (categoryCode == 38)
                "左腔\n不可用" else "右腔\n不可用"
            return
        }
        button.setOnClickListener {
            when (supportTypeProvider()) {
                0 -> ToastUtils.show("请稍后再试")
                2 -> ToastUtils.show("此腔体不支持烹饪该菜谱")
                else -> {
                    // Setting isSelected on both buttons keeps at most one cavity highlighted.
                    selectedCategory = categoryCode
                    leftButton.isSelected = categoryCode == 38
                    rightButton.isSelected = categoryCode == 40
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun show(
            activity: Activity,
            stove: AbsIntegratedStove,
            cookbookId: Long,
            onSelected: (cavityCategoryCode: Int) -> Unit
        ) {
            // Each call builds a fresh instance, so selection and support state never carry over
            // between dialogs.
            IntegratedStoveCavitySelectDialog(activity, stove, cookbookId, onSelected).show()
        }
    }
}
