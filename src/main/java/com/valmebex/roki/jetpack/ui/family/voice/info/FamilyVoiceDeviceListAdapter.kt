/*
 * Binds each SubDeviceInfo row of the voice-print device list: a title, an online or offline
 * badge, a remark prompt and a device picture. The connection flag drives both the badge and the
 * remark's opacity. The remark switches to an upgrade prompt only for a connected KM310 that
 * HidkitVersionUtils reports as having an update against 17.0.2.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.roki.R
import com.valmebex.roki.utils.HidkitVersionUtils

class FamilyVoiceDeviceListAdapter(layoutResId: Int, data: MutableList<SubDeviceInfo>?) :
    BaseQuickAdapter<SubDeviceInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder : BaseViewHolder, item : SubDeviceInfo) {
        // A null or empty name falls back to displayType, so an unnamed device still shows its
        // type.
        if (item.name.isNullOrEmpty()){
            holder.setText(R.id.tvName,item.displayType)
        } else {
            holder.setText(R.id.tvName,item.name)
        }
        if (item.isConnected){
            holder.setImageResource(R.id.iv_offline_prompt, R.drawable.bg_device_online)
            holder.setText(R.id.tv_online,"在线")
            holder.getView<TextView>(R.id.tvRemark).alpha = 1f
        } else {
            holder.setImageResource(R.id.iv_offline_prompt, R.drawable.bg_device_offline)
            holder.setText(R.id.tv_online,"离线")
            // Offline rows keep the remark visible but dim it to 40% opacity.
            holder.getView<TextView>(R.id.tvRemark).alpha = 0.4f
        }

        if (item.isConnected && item.dt == "KM310" && HidkitVersionUtils.isHaveUpdate("17.0.2", item.ver)) {

            holder.getView<TextView>(R.id.tvRemark).text = "去升级"
        } else {
            holder.getView<TextView>(R.id.tvRemark).text = "去录入"
        }

        // Uses contains, unlike the exact dt checks elsewhere, so any dt holding KM320 gets the
        // KM320 picture and every other device gets the KM310 one.
        if (item.dt.contains("KM320")) {

            holder.getView<ImageView>(R.id.imgDevice).setImageResource(R.mipmap.bm_km320)
        } else {

            holder.getView<ImageView>(R.id.imgDevice).setImageResource(R.mipmap.bm_km310)
        }

    }

}
