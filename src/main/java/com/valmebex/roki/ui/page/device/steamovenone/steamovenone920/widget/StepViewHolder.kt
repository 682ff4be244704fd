/*
 * A bare view holder for the inflated row view, used by both adapters.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class StepViewHolder(item: View) :
    RecyclerView.ViewHolder(item) {
}
