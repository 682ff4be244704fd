/*
 * Contract for spans that show a pressed state and handle a click.
 */
package com.valmebex.roki.ui.view.magictextview.link.interfaces

import android.view.View

interface IPressedSpan {
    fun setPressed(pressed: Boolean)

    fun onClick(widget: View)
}
