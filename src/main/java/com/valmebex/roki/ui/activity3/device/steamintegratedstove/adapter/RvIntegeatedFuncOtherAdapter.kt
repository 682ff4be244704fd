/*
 * Lists the integrated stove's other functions, each with a name, an icon chosen by functionCode
 * and a divider line. After notify supplies a stove, the timedOff row turns into a countdown of
 * when each burner head will shut off, with a timing icon and highlight colour. A head counts only
 * when its power state is above 3 and its remaining time is above 0. kitchenCleanup and every
 * other code just clear the description text. Each bind first restores the default name, icon and
 * colour, so rows reused from a countdown do not carry it over.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.utils.TimeUtils
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil

/**
 *
 * 一体机 其他功能 adapter
 */
class RvIntegeatedFuncOtherAdapter : BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_funtion_other, null) {


    private var mAbsIntegratedStove: AbsIntegratedStove? = null

    override fun convert(holder: BaseViewHolder, item: DeviceConfigurationFunctions) {
        val itemView = holder.itemView

        // Resetting the name on every bind also wipes countdown text left by an earlier bind of
        // this holder.
        holder.setText(R.id.tv_model_name, item.functionName)

        // The divider is hidden on the last row and shown on every other row.
        holder.setVisible(R.id.tv_line, getItemPosition(item) != itemCount - 1)

        holder.setImageDrawable(R.id.iv_model_img, ImageSelectUtil.getResIdSelect(item.functionCode))

        //文字默认颜色
        holder.setTextColor(R.id.tv_model_name,
                ContextCompat.getColor(itemView.context, R.color.text_color_device_category))

        // Without a stove from notify, rows show only the name, icon, divider and default colour,
        // and the description is left as it was.
        if (mAbsIntegratedStove != null) {
            if (item.functionCode == "kitchenCleanup") {
                holder.setText(R.id.tv_model_desc, "")
                //定时关闭
            } else if (item.functionCode == "timedOff") {
                // The check for both heads has to come first, since either single-head branch
                // below would also match when both heads qualify. When both qualify, the text has
                // two lines, left head first and right head second.
                if (mAbsIntegratedStove!!.stove_powerState2 > 3
                        && mAbsIntegratedStove!!.stove_right_head_residue_time > 0
                        && mAbsIntegratedStove!!.stove_powerState > 3
                        && mAbsIntegratedStove!!.stove_left_head_residue_time > 0) {
                    holder.setImageResource(R.id.iv_model_img, R.mipmap.icon_stove_timing)
                    holder.setText(R.id.tv_model_name,
                            TimeUtils.secToHourMinOrSecond(mAbsIntegratedStove!!.stove_left_head_residue_time)
                                    + "后关闭左炉头\n" + TimeUtils.secToHourMinOrSecond(
                                    mAbsIntegratedStove!!.stove_right_head_residue_time) + "后关闭右炉头")
                    holder.setTextColorRes(R.id.tv_model_name, R.color.text_select_color)
                } else if (mAbsIntegratedStove!!.stove_powerState2 > 3
                        && mAbsIntegratedStove!!.stove_right_head_residue_time > 0) {
                    holder.setImageResource(R.id.iv_model_img, R.mipmap.icon_stove_timing)
                    holder.setText(R.id.tv_model_name,
                            TimeUtils.secToHourMinOrSecond(
                                    mAbsIntegratedStove!!.stove_right_head_residue_time) + "后关闭右炉头")
                    holder.setTextColorRes(R.id.tv_model_name, R.color.text_select_color)
                } else if (mAbsIntegratedStove!!.stove_powerState > 3
                        && mAbsIntegratedStove!!.stove_left_head_residue_time > 0) {
                    holder.setImageResource(R.id.iv_model_img, R.mipmap.icon_stove_timing)
                    holder.setText(R.id.tv_model_name,
                            TimeUtils.secToHourMinOrSecond(mAbsIntegratedStove!!.stove_left_head_residue_time)
                                    + "后关闭左炉头")
                    holder.setTextColorRes(R.id.tv_model_name, R.color.text_select_color)
                } else {
                    // With no head counting down, the icon goes back to the function's own image,
                    // and the name stays functionName from the start of the bind.
                    holder.setImageDrawable(R.id.iv_model_img, ImageSelectUtil.getResIdSelect(item.functionCode))
                }
            } else {
                holder.setText(R.id.tv_model_desc, "")
            }
        }

    }

    /**
     * Stores the stove and rebinds every row, so the timedOff countdown picks up the new remaining
     * times.
     */
    fun notify(steamOven: AbsIntegratedStove) {
        mAbsIntegratedStove = steamOven
        notifyDataSetChanged()
    }

}
