/*
 * Binds the home device cards. Type 0 uses the small layout, types 1 to 11 and 9999 share the big
 * layout, and 10000 is the divider. Each card with a device sets its name, icon and offline mark.
 * Small cards hand the rest to onCardSmallItemUI, and type 1 cards also get a four-column grid of
 * main functions whose taps set that level on the fan.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.RecordParamsBean
import com.valmebex.common.pojos.device.fan.AbsFan
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.homedevice.help.onCardSmallItemUI

/**
 * 设备页卡片列表：0 小卡（状态与快捷按钮由 onCardSmallItemUI 绑定），1~11 及 9999 大卡（1 烟机带主功能宫格），10000 分隔线。
 */
class HomeDeviceListAdapter(data: MutableList<HomeDeviceMultiLayoutBean>? = null) :
    BaseMultiItemQuickAdapter<HomeDeviceMultiLayoutBean, BaseViewHolder>(data) {

    init {
        // Every itemType a bean can carry must be registered here. Types 1 to 11 share one layout
        // and differ only in what convert binds.
        addItemType(0, R.layout.item_home_device_small)
        (1..11).forEach { addItemType(it, R.layout.item_home_device_big) }
        addItemType(9999, R.layout.item_home_device_big)
        addItemType(10000, R.layout.item_home_device_divider)
    }

    override fun convert(holder: BaseViewHolder, item: HomeDeviceMultiLayoutBean) {
        // Divider rows carry no device, so binding stops here for them.
        val device = item.iDevice ?: return
        holder.setText(R.id.tv_device_name, device.homeDeviceName)
        holder.getView<ImageView>(R.id.iv_device).loadImage(device.dtMainIconUrl)
        // The offline mark is hidden while the device is connected.
        holder.setGone(R.id.img_offLinePint, device.isConnected)
        if (item.itemType == 0) {
            // 上次运行记录带菜谱 id 时，按菜谱（P 菜谱）显示和启动
            val record = GsonUtils.fromJson(device.subDeviceInfo?.runRecordDto?.recordParams, RecordParamsBean::class.java)
            // A missing record or cookbookId counts as 0, so for example cookbookId 0 passes false
            // and 123 passes true.
            onCardSmallItemUI(context, holder, item, (record?.cookbookId ?: 0) != 0)
        } else if (item.itemType == 1) {
            // 烟机大卡：主功能宫格，FanStatusChangedEvent 标出正在工作的档位；点按调到该功能的档位
            val functions = holder.getView<RecyclerView>(R.id.rv_main_func)
            // The grid gets a new adapter on each bind, built from the device's current
            // mainFunctions.
            functions.layoutManager = GridLayoutManager(context, 4)
            functions.adapter = DeviceBigYYJAdapter(R.layout.item_home_device_big_function,
                device.subDeviceInfo?.mainFunctions?.toMutableList()).apply {
                // The device is cast to AbsFan, so type 1 cards must carry a fan.
                setOnItemClickListener { _, _, position -> (device as AbsFan).setLevel(getItem(position)) }
            }
        }
    }
}
