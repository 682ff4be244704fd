/*
 * Shows one row with the state of the left and right burners of an integrated stove, using the
 * last stove snapshot passed to notify. getItemCount always returns 1, so the row appears whatever
 * function list the adapter holds. convert reads the connection, power state and gear of each head
 * from the stored stove. getStoveHeadStatusText turns each head into short text, and burners that
 * are lit get the blue colour. Until notify is first called the stove is null, so both heads show
 * "--".
 */
package com.valmebex.roki.ui.activity3.device.integratedStove.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R

class RvIntegratedStoveControlAdapter(mClick: View.OnClickListener) :
    BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(R.layout.item_integrated_stove_top_control) {
    var mClick: View.OnClickListener
    private var mAbsIntegratedStove: AbsIntegratedStove? = null
    override fun convert(helper: BaseViewHolder, item: DeviceConfigurationFunctions) {
        val view = helper.itemView
        // 是否离线
        val offline = mAbsIntegratedStove?.isConnected != true
        // 内容
        val leftHeadOn = (mAbsIntegratedStove?.stove_powerState ?: 0) > 3
        val rightHeadOn = (mAbsIntegratedStove?.stove_powerState2 ?: 0) > 3
        (view.findViewById<View>(R.id.item_rv_integrated_control_left_status) as TextView).text = getStoveHeadStatusText(offline, leftHeadOn, mAbsIntegratedStove?.stove_gear)
        (view.findViewById<View>(R.id.item_rv_integrated_control_right_status) as TextView).text = getStoveHeadStatusText(offline, rightHeadOn, mAbsIntegratedStove?.stove_gear2)

        // 颜色
        val colorNormal = ContextCompat.getColor(view.context, R.color.text_color_online)
        val colorSelect = Color.parseColor("#FF61ACFF")
        (view.findViewById<View>(R.id.item_rv_integrated_control_left_status) as TextView).setTextColor(if (offline||!leftHeadOn) colorNormal else colorSelect)
        (view.findViewById<View>(R.id.item_rv_integrated_control_right_status) as TextView).setTextColor(if (offline||!rightHeadOn) colorNormal else colorSelect)
    }

    // 炉头状态文字：离线 "--"，关闭 "关"，档位为0 "开"，否则 "F+档位"
    private fun getStoveHeadStatusText(
        offline: Boolean,
        powerOn: Boolean,
        gear: Short?
    ): String {
        if (offline) {
            return "--"
        }
        if (!powerOn) {
            return "关"
        }
        // A lit head in gear 0 shows "开", and any other gear is prefixed with F, so gear 3 shows
        // "F3".
        return if (gear != null && gear.toInt() == 0) {
            "开"
        } else "F$gear"
    }

    // 刷新
    fun notify(steamOven: AbsIntegratedStove) {
        // The snapshot replaces the previous one, and the single row is always redrawn.
        mAbsIntegratedStove = steamOven
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 1
    }

    init {
        this.mClick = mClick
    }
}
