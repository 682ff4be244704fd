/*
 * Holds an inflated device-choice row; the adapter reads its children through itemView.
 */
package com.valmebex.roki.ui.widget.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChooseDeviceListViewHolder(item: View) : RecyclerView.ViewHolder(item) {
}
