/*
 * Draws each main function as a cell with its icon and name. A working function (isWorkStatus)
 * gets the selected icon and fixed blue text, and any other gets the unselected icon and the
 * device text color. The cell count is capped at four, and notify stores the stove state and
 * redraws every cell.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil

class RvIntegratedMainAdapter :
    BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_rv_integeated_main) {

    private var mAbsIntegratedStove: AbsIntegratedStove? = null

    override fun convert(holder: BaseViewHolder, item: DeviceConfigurationFunctions) {
        holder.setVisible(R.id.tv_line, true)
        if (item.isWorkStatus) {
            Glide.with(context).load(ImageSelectUtil.getResIdSelect(item.functionCode)).into(holder.getView<View>(R.id.iv_mode) as ImageView)
            holder.setText(R.id.tv_mode_name, item.functionName)
            holder.setTextColor(R.id.tv_mode_name, Color.parseColor("#61ACFF"))
        } else {
            holder.setTextColor(R.id.tv_mode_name, ContextCompat.getColor(context, R.color.text_color_device))
            Glide.with(context).load(ImageSelectUtil.getResIdUnSelect(item.functionCode)).into(holder.getView<View>(R.id.iv_mode) as ImageView)
            holder.setText(R.id.tv_mode_name, item.functionName)
            // getItemPosition searches the data for this item; with six functions itemCount is 4,
            // so only the cell at position 3 hides its divider, and only while that function is
            // not working.
            val lastPosition: Int = getItemPosition(item)
            if (lastPosition == itemCount - 1) {
                // The divider is shown again at the start of convert, so a recycled holder does
                // not keep it hidden.
                holder.setVisible(R.id.tv_line, false)
            }
        }
    }

    // at most four main functions are shown
    override fun getItemCount(): Int {
        return Math.min(super.getItemCount(), 4)
    }

    /**
     * The stove is stored in mAbsIntegratedStove before notifyDataSetChanged rebinds every visible
     * cell.
     */
    fun notify(steamOven: AbsIntegratedStove) {
        mAbsIntegratedStove = steamOven
        this.notifyDataSetChanged()
    }

}
