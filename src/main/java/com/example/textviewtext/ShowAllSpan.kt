/*
 * Styles a clickable run of text as a blue label with no underline and passes its clicks to an
 * optional listener given at construction.
 */
package com.example.textviewtext

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.valmebex.roki.R

/**
 * 描述：对全部的点击处理和文字样式处理
 */
class ShowAllSpan : ClickableSpan {

    /**
     * 声明点击监听
     */
    interface OnAllSpanClickListener {
        fun onClick(widget: View?)
    }

    private var isPressed = false
    private val context: Context
    private val clickListener: OnAllSpanClickListener?

    constructor(context: Context, clickListener: OnAllSpanClickListener?) {
        this.context = context
        this.clickListener = clickListener
    }

    /**
     * With a null listener, a click on the span does nothing.
     */
    override fun onClick(widget: View) {
        clickListener?.onClick(widget)
    }


    fun setPressed(pressed: Boolean) {
        this.isPressed = pressed
    }

    /**
     * Runs each time the span's text is drawn, replacing ClickableSpan's default link color and
     * underline with these fixed styles.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.bgColor = context.resources.getColor(R.color.transparent) //"全部"背景颜色为透明
        ds.color = Color.rgb(71, 139, 243) //"全部"字体颜色
        ds.textSize = context.resources.getDimension(R.dimen.sp_12) //"全部"字体大小
        ds.isUnderlineText = false //字体有无下划线
    }

}
