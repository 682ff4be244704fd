/*
 * Binds each SubDeviceInfo row by setting its name from FamilyHelp.getDeviceName and loading its
 * icon from deviceTypeIconUrl. The rows come from the list the activity hands to setNewInstance,
 * and this adapter does no filtering of its own.
 */
package com.valmebex.roki.jetpack.ui.family.device

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.family.FamilyHelp

class FamilyDeviceListAdapter(layoutResId: Int, data: MutableList<SubDeviceInfo>?) :
    BaseQuickAdapter<SubDeviceInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SubDeviceInfo) {
        holder.setText(R.id.tv_device_name, FamilyHelp.getDeviceName(item))
        holder.getView<ImageView>(R.id.iv_device).loadImage(item.deviceTypeIconUrl)
    }

}
