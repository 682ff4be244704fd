/*
 * A plain RecyclerView view holder that wraps an item view without extra state.
 */
package com.valmebex.roki.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BaseHollder(itemView: View) : RecyclerView.ViewHolder(itemView)
