/*
 * Wraps an inflated item_show_cook_new row for PublishedWorksAdapter and adds no state of its own.
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PublishedWorksHolder :RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)
}
