/*
 * Lists the stove's fan functions, capped at four rows, each drawn with a selected or unselected
 * icon and colour. notify decides which rows are selected. It parses each function's
 * functionParams as FanMainParams and compares the power value with the stove's fan_gear. The list
 * is redrawn only when at least one row's isWorkStatus flag changes.
 */
package com.valmebex.roki.ui.activity3.device.integratedStove.adapter

import android.graphics.Color
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.utils.JsonUtils
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R
import com.valmebex.roki.model.bean.FanMainParams
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil

//烟机tab item
class RvIntegratedStoveMainAdapter :BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_rv_integeated_stove_main){
    //仅显示4个
    override fun getItemCount(): Int {
        return Math.min(super.getItemCount(), 4)
    }
    override fun convert(helper: BaseViewHolder, item: DeviceConfigurationFunctions) {
        helper.setText(R.id.tv_mode_name,item.functionName)
        // isWorkStatus is set by notify. Working rows load the selected icon and blue text, and
        // the other rows load the unselected icon.
        if (item.isWorkStatus) {
            helper.getView<ImageView>(R.id.iv_mode)?.let {
                Glide.with(context).load(ImageSelectUtil.getResIdSelect(item.functionCode))
                    .into(it)
            }
            helper.setTextColor(R.id.tv_mode_name,Color.parseColor("#61ACFF"))
        }else{
            helper.setTextColor(R.id.tv_mode_name,ContextCompat.getColor(context, R.color.text_color_device))
            helper.getView<ImageView>(R.id.iv_mode)?.let {
                Glide.with(context).load(ImageSelectUtil.getResIdUnSelect(item.functionCode))
                    .into(it)
            }
        }
        // The divider is hidden on the last row and shown on every other row, so a recycled view
        // gets the right state.
        if (getItemPosition(item) == itemCount-1){
            helper.setVisible(R.id.tv_line,false)
        }else{
            helper.setVisible(R.id.tv_line,true)
        }
    }

    fun notify(integrated: AbsIntegratedStove) {
        var changeCount = 0
        // Every item in data is parsed, including items past the four that are shown.
        for (k in data.indices) {
            var it = data[k]
            var fanMainParams: FanMainParams =
                JsonUtils.json2Pojo(it.functionParams, FanMainParams::class.java)
            // When fan_gear is 2, only items whose power value is 2 are marked as working, and all
            // other items are cleared.
            val b = fanMainParams.param.power.value.toShort() == integrated.fan_gear
            if (it.isWorkStatus != b) {
                changeCount += 1
            }
            it.isWorkStatus = b
        }
        if (changeCount > 0) {
            notifyDataSetChanged()
        }
    }

}
