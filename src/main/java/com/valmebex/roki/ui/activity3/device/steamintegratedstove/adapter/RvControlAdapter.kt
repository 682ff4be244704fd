/*
 * Draws a single control row for the integrated stove's left and right burners. Each side shows
 * its power and gear from the stove object last passed to notify. A power state of 0 shows "关" in
 * the category text colour. Any other power state shows "F" plus the gear when the gear is above
 * 0, or "开" when it is not, in the curve step line colour. Until notify is called, the status
 * texts keep their layout values and only the highlight colour is set. Taps on the left burner
 * area go to the listener passed to the constructor.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R

/**
 *
 * 一体机灶具控制
 */
class RvControlAdapter(var mClick: View.OnClickListener) : BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_rv_integeated_control, null) {


    private var mAbsIntegratedStove: AbsIntegratedStove? = null

    override fun convert(holder: BaseViewHolder, item: DeviceConfigurationFunctions) {
        val itemView = holder.itemView

        // For example, with stove_powerState 1 and stove_gear 3 the left text reads "F3". With
        // stove_gear 0 it reads "开".
        if (mAbsIntegratedStove != null && mAbsIntegratedStove!!.stove_powerState.toInt() == 0) {
            itemView.findViewById<TextView>(R.id.item_rv_integeated_control_left_status).setText("关")
            itemView.findViewById<TextView>(R.id.item_rv_integeated_control_left_status).setTextColor(ContextCompat.getColor(itemView.context, R.color.text_color_device_category))
        } else {
            itemView.findViewById<TextView>(R.id.item_rv_integeated_control_left_status)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_curve_step_line))
            if(null != mAbsIntegratedStove){
                if (mAbsIntegratedStove!!.stove_gear > 0) {
                    itemView.findViewById<TextView>(R.id.item_rv_integeated_control_left_status).setText("F" + mAbsIntegratedStove!!.stove_gear)
                } else {
                    itemView.findViewById<TextView>(R.id.item_rv_integeated_control_left_status).setText("开")
                }
            }
        }
        // The right burner repeats the left logic using stove_powerState2 and stove_gear2, setting
        // the colour after the text instead of before.
        if (mAbsIntegratedStove != null && mAbsIntegratedStove!!.stove_powerState2.toInt() == 0) {
            itemView.findViewById<TextView>(R.id.item_rv_integeated_control_right_status).setText("关")
            itemView.findViewById<TextView>(R.id.item_rv_integeated_control_right_status).setTextColor(ContextCompat.getColor(itemView.context, R.color.text_color_device_category))
        } else {
            if(null != mAbsIntegratedStove){
                if (mAbsIntegratedStove!!.stove_gear2 > 0) {
                    itemView.findViewById<TextView>(R.id.item_rv_integeated_control_right_status).setText("F" + mAbsIntegratedStove!!.stove_gear2)
                } else {
                    itemView.findViewById<TextView>(R.id.item_rv_integeated_control_right_status).setText("开")
                }
            }
            itemView.findViewById<TextView>(R.id.item_rv_integeated_control_right_status)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_curve_step_line))
        }
        itemView.findViewById<RelativeLayout>(R.id.item_rv_integeated_control_right_content).setOnClickListener {
            //右灶进入
            if (mAbsIntegratedStove != null) {

            }
        }
        itemView.findViewById<RelativeLayout>(R.id.item_rv_integeated_control_left_content).setOnClickListener {
            mClick.onClick(it)
        }
    }

    /**
     * The adapter always reports exactly one row, whatever the data list holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Stores the stove and redraws the row so both burner texts reflect its latest values.
     */
    fun notify(steamOven: AbsIntegratedStove) {
        mAbsIntegratedStove = steamOven
        notifyDataSetChanged()
    }

}
