/*
 * Rounds a view's corners by installing an outline provider with a rounded rectangle and turning
 * on outline clipping; the Number and Int overloads convert to Float and delegate.
 */
@file:JvmName("ViewExtKt")

package com.valmebex.roki.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

fun View.setRadius(radius: Number) = setRadius(this, radius.toFloat())
fun setRadius(view: View, radius: Int) = setRadius(view, radius.toFloat())

fun setRadius(view: View, radius: Float)
{
    view.outlineProvider = object :ViewOutlineProvider()
    {
        override fun getOutline(view: View, outline: Outline) {
            // The size is read when the outline is requested, not when it is installed, so the
            // corners keep fitting the view after it is resized.
            outline.setRoundRect(0,0,view.width,view.height,radius)
        }
    }
    view.clipToOutline = true
}
