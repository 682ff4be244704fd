package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row of the cooking history lists (records and their steps). */
class RecipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
