/*
 * Shows each HealthStateBean as a tag chip whose background and text colour follow isChecked, with
 * the unchecked text colour chosen by supportDarkMode.
 */
package com.valmebex.roki.jetpack.ui.health.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.health.bean.HealthStateBean

/**
 * Starts with no data, so items must be supplied through BaseQuickAdapter's data methods before
 * anything shows.
 */
class HealthStateAdapter(private val supportDarkMode: Boolean = false) : BaseQuickAdapter<HealthStateBean, BaseViewHolder>(
    R.layout.item_health_state,
    null
) {
    override fun convert(holder: BaseViewHolder, item: HealthStateBean) {
        val item_tv = holder.getView<TextView>(R.id.tv_state)
        item_tv.text = item.tag
        item_tv.setBackgroundResource(
            if (item.isChecked) {
                R.drawable.shape_c_ff00a0e9_rd_8
            } else {
                R.drawable.shape_c_33cacaca_rd_8
            }
        )
        // Background and colour are both set on every bind, so a recycled chip never keeps the
        // previous item's checked look; the theme colour resource is used only when
        // supportDarkMode is true.
        item_tv.setTextColor(
            if (item.isChecked) {
                Color.parseColor("#ffffffff")
            } else {
                when(supportDarkMode){
                    true -> ContextCompat.getColor(item_tv.context,R.color.health_item_tv_color)
                    false -> Color.parseColor("#99000000")
                }
            }
        )
    }
}
