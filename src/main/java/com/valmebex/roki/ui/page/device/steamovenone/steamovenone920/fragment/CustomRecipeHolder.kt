/*
 * A bare view holder; the adapter finds the child views on each bind.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CustomRecipeHolder(item:View):RecyclerView.ViewHolder(item)
