package com.valmebex.roki.ui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A nine-grid cell holding the picture(s) with a mask laid over them. */
class ItemNineMaskingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
