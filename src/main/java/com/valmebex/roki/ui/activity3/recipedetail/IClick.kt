package com.valmebex.roki.ui.activity3.recipedetail

import android.view.View
import android.widget.TextView

/**
 * Clicks in a published-works row: the clicked view, the count it updates, and the row position
 * (or, for a featured comment's like, the comment id).
 */
interface IClick {
    fun onItem(view: View, numView: TextView, position: Int)
}
