/*
 * Binds device function entries into list rows that show a name and an image loaded through
 * loadImageRes. Each bind tags the image view with the item's resolved local image code. When the
 * asynchronous load completes, the callback reapplies the tint and row colours only if the tag
 * still matches, so a row recycled for another item keeps that item's styling. Tint and colours
 * both follow isWorkStatus.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import android.app.Activity
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.applyTint
import com.valmebex.roki.jetpack.ext.loadImageRes
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil
import com.valmebex.roki.ui.activity3.device.steamoven.other.ModeParamHelper

class DeviceBigYYJAdapter(layoutResId: Int, data: MutableList<DeviceConfigurationFunctions>? = null)
    : BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: DeviceConfigurationFunctions) {
        holder.itemView.radius(SizeUtils.dp2px(8f))
        holder.setText(R.id.functionName, item.functionName)

        val imageCode = ModeParamHelper.resolveLocalImageCode(item)
        val imgFunctionImg = holder.getView<ImageView>(R.id.functionImg)
        // The load callback compares against this tag; rebinding the holder overwrites it, which
        // is how a stale completion is recognised and skipped.
        imgFunctionImg.setTag(R.id.functionImg, imageCode)

        // 使用loadImageRes加载图片
        val defaultResId = if (item.backgroundImg.isNullOrBlank()) ImageSelectUtil.getImageUnSelect(imageCode)
        else R.mipmap.img_default

        // With no backgroundImg, the local unselected image for imageCode is the fallback;
        // otherwise img_default is used. The callback does nothing when the view's context is not
        // an Activity, and row text and background colours are only set inside it.
        imgFunctionImg.loadImageRes(
            item.backgroundImg,
            defaultResId,
            onComplete = {
                // 图片加载完成后的回调
                val context = imgFunctionImg.context
                if (context is Activity) {
                    context.runOnUiThread {
                        if (imgFunctionImg.getTag(R.id.functionImg) == imageCode) {
                            applyConditionalTint(imgFunctionImg, item)
                            updateViewAppearance(holder, item)
                        }
                    }
                }
            }
        )

        // 设置初始样式
        applyConditionalTint(imgFunctionImg, item)
    }

    /**
     * 根据工作状态应用不同的着色
     */
    fun applyConditionalTint(imageView: ImageView, item: DeviceConfigurationFunctions) {
        // Both branches set a tint, so a recycled view never keeps the previous item's tint.
        if (item.isWorkStatus) {
            imageView.applyTint(ColorUtils.getColor(R.color.v6_FF005DA7))
        } else {
            imageView.applyTint(ColorUtils.getColor(R.color.v6_000000))
        }
    }

    /**
     * 更新视图外观
     */
    fun updateViewAppearance(holder: BaseViewHolder, item: DeviceConfigurationFunctions) {
        // Sets the name text colour and the row background together from the same flag; it is
        // called only from the load callback in convert.
        if (item.isWorkStatus) {
            holder.setTextColor(R.id.functionName, ContextCompat.getColor(context, R.color.v6_FF005DA7))
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.v6_40005DA7))
        } else {
            holder.setTextColor(R.id.functionName, ContextCompat.getColor(context, R.color.text_color_net_err))
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.v6_FFF0F2F5_1AFFFFFF))
        }
    }
}
