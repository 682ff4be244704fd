/*
 * Binds each sub-device of a family to a list row showing its title, its online or offline state
 * and its type icon.
 */
package com.valmebex.roki.jetpack.ui.family.detail

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage

class FamilyDetailDeviceListAdapter(
    layoutResId: Int,
    data: MutableList<SubDeviceInfo>
) : BaseQuickAdapter<SubDeviceInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SubDeviceInfo) {
        // The background is set again on every bind, so recycled rows always get the bordered
        // shape.
        holder.itemView.background = ContextCompat.getDrawable(context,R.drawable.shape_conner8_stroke_gray)
        // A null or empty name falls back to the category name and display type joined by a dot.
        holder.setText(R.id.txtTitle,if (!item.name.isNullOrEmpty()) item.name else "${item.categoryName}·${item.displayType}")
        // Only status 1 counts as online, and every other value shows the offline badge and text.
        if (item.status == 1) {
            holder.setImageResource(R.id.iv_offline_prompt,R.drawable.bg_device_online)
            holder.setText(R.id.tv_online,"在线")
        }else {
            holder.setImageResource(R.id.iv_offline_prompt,R.drawable.bg_device_offline)
            holder.setText(R.id.tv_online,"离线")
        }
        holder.getView<ImageView>(R.id.imgDevice).loadImage(item.deviceTypeIconUrl)
    }
}
