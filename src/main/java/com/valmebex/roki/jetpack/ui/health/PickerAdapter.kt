/*
 * Supplies text rows to a picker wheel that appears endless. The item count is Int.MAX_VALUE and
 * each position maps back into the string list by modulo, so the data repeats. The row at the
 * attached PickerLayoutManager's pickPosition is drawn darker.
 */
package com.valmebex.roki.jetpack.ui.health

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.valmebex.base.BaseAdapter
import com.valmebex.roki.R
import com.valmebex.roki.ui.mdialog.AppAdapter
import com.valmebex.roki.ui.mdialog.PickerLayoutManager

class PickerAdapter(context: Context) : AppAdapter<String>(context) {
    private var pickerLayoutManager: PickerLayoutManager? = null


    /**
     * This can be set after construction; until it is, no row is highlighted.
     */
    fun setPickerLayoutManager(pickerLayoutManager: PickerLayoutManager?) {
        this.pickerLayoutManager = pickerLayoutManager
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerAdapter.ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder() : BaseAdapter<BaseAdapter<*>.ViewHolder>.ViewHolder(R.layout.item_date) {
        private val mPickerView: TextView

        init {
            mPickerView = findViewById(R.id.tv_picker_name) as TextView
        }

        override fun onBindView(position: Int) {
            // The position wraps into the data; for example, with 5 items, position 12 shows item
            // 2.
            mPickerView.text = getItem(position % data!!.size)
            val isPicked =
                ((pickerLayoutManager != null)
                        && (position == pickerLayoutManager!!.pickPosition))
            mPickerView.setTextColor(
                Color.parseColor(
                    if (isPicked) "#CC000000" else "#66000000"
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }
}
