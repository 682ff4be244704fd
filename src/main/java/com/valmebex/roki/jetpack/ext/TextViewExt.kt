/*
 * Extensions that read the text of a TextView, trimmed or not, and test it for emptiness. Others
 * set text, colour, background or a side icon in one call. Each acts directly on the receiver
 * view.
 */
package com.valmebex.roki.jetpack.ext

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * 获取文本框文字
 * @return String
 */
fun TextView.textString(): String {
    return this.text.toString()
}

/**
 * 去掉空格的文字
 * @return String
 */
fun TextView.textStringTrim(): String {
    return textString().trim()
}

/**
 * 判断文本框是否空
 * @return Boolean
 */
fun TextView.isEmpty(): Boolean {
    return this.textString().isEmpty()
}

/**
 * 判断文本框去掉空格的文字是否为空
 * @return Boolean
 */
fun TextView.isTrimEmpty(): Boolean {
    return this.textStringTrim().isEmpty()
}

fun TextView.setTextStringAndColorAndBg(textString: String, colorString: String, resId: Int) {
    this.text = textString
    // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
    // IllegalArgumentException on an unknown string.
    this.setTextColor(Color.parseColor(colorString))
    this.setBackgroundResource(resId)
}

/**
 * 设置左边的图标
 * @param id Int
 */
fun TextView.setLeftDrawable(id: Int) {
    val drawable = ContextCompat.getDrawable(this.context, id)
    // setCompoundDrawables draws nothing unless bounds are set, so they are sized from the
    // drawable's minimum dimensions.
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    // The other three slots are set to null, which removes any icons already there.
    this.setCompoundDrawables(drawable, null, null, null)
}

/**
 * 设置右边的图标
 * @param id Int
 */
fun TextView.setRightDrawable(id: Int) {
    val drawable = ContextCompat.getDrawable(this.context, id)
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    this.setCompoundDrawables(null, null, drawable, null)
}

/**
 * 如果没有内容，就隐藏
 */
inline fun TextView.setGoneIfNoContent() {
    // Whitespace-only text counts as content and stays visible.
    this.visibility = if (this.text.toString().isEmpty()) View.GONE else View.VISIBLE
}
