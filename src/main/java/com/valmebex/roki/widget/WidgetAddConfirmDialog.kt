/*
 * Bottom sheet that asks the user to confirm adding one home widget type. onCreate fills in the
 * preview image and title for that type. The add button closes the dialog and then runs the
 * onConfirm callback supplied by the caller. The second button and a touch outside only dismiss
 * it, without calling onConfirm.
 */
package com.valmebex.roki.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.valmebex.roki.R

/**
 * 准备添加桌面小工具的确认弹窗 — dialog_widget_add_confirm
 * 要素：预览图 / 标题（按类型区分）/ 添加到手机桌面按钮 / 不再提醒按钮
 */
class WidgetAddConfirmDialog(
    context: Context,
    private val type: HomeWidgetType,
    private val onConfirm: () -> Unit
) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_widget_add_confirm)
        setCanceledOnTouchOutside(true)
        // 底部对齐、全宽显示
        window?.apply {
            setGravity(android.view.Gravity.BOTTOM)
            setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT
            )
            // 透明背景让外层 root 的圆角/padding 生效
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        val ivPreview = findViewById<ImageView>(R.id.iv_preview)
        val tvTitle = findViewById<TextView>(R.id.tv_main_title)

        // 按类型填充预览图和主标题
        when (type) {
            HomeWidgetType.DAILY_CHECK_IN -> {
                ivPreview.setImageResource(R.drawable.widget_checkin_bg)
                tvTitle.setText(R.string.widget_daily_check_in_list_desc)
            }
            HomeWidgetType.DELICIOUS_RECORD -> {
                ivPreview.setImageResource(R.drawable.widget_delicious_bg)
                tvTitle.setText(R.string.widget_delicious_record_list_desc)
            }
            HomeWidgetType.COOKING_INSPIRATION -> {
                ivPreview.setImageResource(R.drawable.ic_card_recipe_default)
                tvTitle.setText(R.string.widget_daily_inspiration_desc)
            }
            HomeWidgetType.COOKER_HOOD -> {
                ivPreview.setImageResource(R.mipmap.widget_hood_icon_default)
                tvTitle.setText(R.string.widget_cooker_hood_list_desc)
            }
        }

        // 添加到手机桌面
        findViewById<TextView>(R.id.btn_add_home).setOnClickListener {
            // The dialog is dismissed first, so onConfirm runs after it is gone.
            dismiss()
            onConfirm()
        }

        // 不再提醒 — 仅关闭
        findViewById<TextView>(R.id.tv_dont_remind).setOnClickListener {
            // Only dismisses and never calls onConfirm; nothing is stored here.
            dismiss()
        }
    }
}
