package com.valmebex.roki.jetpack.ext

import android.content.Context
import android.graphics.Outline
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valmebex.roki.R

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("goneView") fun gone(view: View) = view.gone()

@JvmName("visibleView") fun visible(view: View) = view.visible()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Clips the view to a rounded rectangle of the given corner radius in px. */
fun View.radius(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

fun View.radius(radius: Int) = radius(radius.toFloat())
@JvmName("radiusView") fun radius(view: View, radius: Int) = view.radius(radius)
@JvmName("radiusViewF") fun radius(view: View, radius: Float) = view.radius(radius)

fun View.setRadius(radius: Int) = radius(radius.toFloat())

/** Sets the margins in px, when the view has margin layout params. */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

fun EditText.afterTextChange(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            action(s?.toString().orEmpty())
        }
    })
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/** A list's empty state: a picture and a hint, inflated for parent. */
fun createEmptyViewImg(parent: ViewGroup, imgRes: Int, hint: String?): View {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view_img, parent, false)
    view.findViewById<ImageView>(R.id.iv_empty).setImageResource(imgRes)
    view.findViewById<TextView>(R.id.tv_empty).text = hint
    return view
}

@JvmName("createEmptyViewImgOn")
fun ViewGroup.createEmptyViewImg(imgRes: Int, hint: String?): View = createEmptyViewImg(this, imgRes, hint)

/** A blank view half the screen wide, so the first and last items of a strip can reach its centre. */
fun Context.createView(): View = View(this).apply {
    layoutParams = ViewGroup.LayoutParams(resources.displayMetrics.widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT)
}
