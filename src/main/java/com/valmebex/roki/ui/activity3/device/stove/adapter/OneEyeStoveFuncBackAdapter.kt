/*
 * Fills each row of a stove function list with the status of one burner, taken from the stove
 * passed to notify. Callers pass the latest stove to notify, which stores it and redraws every
 * row. convert then picks the left or right head and shows either a blue level, temperature and
 * optional countdown, or the off text in the category color.
 */
package com.valmebex.roki.ui.activity3.device.stove.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.utils.TimeUtils
import com.valmebex.common.pojos.device.Stove.Stove
import com.valmebex.roki.R

class OneEyeStoveFuncBackAdapter(functionList : MutableList<DeviceConfigurationFunctions>?)
    :BaseQuickAdapter<DeviceConfigurationFunctions,BaseViewHolder>(R.layout.item_one_eye_stove_funtion_back, functionList) {


    /**
     * Latest stove snapshot. It is null until notify is called, and until then every row shows off
     * because level falls back to 0.
     */
    private var mStove : Stove?= null




    fun notify(stove : Stove?){
        this.mStove = stove
        notifyDataSetChanged()
    }



    override fun convert(holder: BaseViewHolder, item: DeviceConfigurationFunctions) {
        // 7W001 models report their single burner on the left head
        val isLeft = mStove?.dt?.contains("7W001")==true
        val status = if (isLeft) mStove?.leftHead else mStove?.rightHead
        val level = status?.level?:0
        val time = status?.time?:0

        // A level above 0 means the burner is on. For example, level 3 with time 0 shows "P3
        // <temp>℃", and a positive time adds a second line with the TimeUtils countdown text.
        if (level>0){
            if (time > 0) {
                val countDown = TimeUtils.secToHourMinH(time.toInt())
                holder.setText(R.id.tvStatus, "P$level ${if (isLeft) mStove?.leftTemp else mStove?.rightTemp}℃ \n $countDown"+"后结束定时")
            } else {
                holder.setText(R.id.tvStatus, "P$level ${if (isLeft) mStove?.leftTemp else mStove?.rightTemp}℃")
            }
            holder.setTextColor(R.id.tvStatus,
                ContextCompat.getColor(context, R.color.common_dialog_btn_normal_bg_blue)
            )
        } else {
            holder.setText(R.id.tvStatus, "关")
            holder.setTextColor(R.id.tvStatus,
                ContextCompat.getColor(context, R.color.text_color_device_category)
            )
        }
    }
}
