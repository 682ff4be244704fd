/*
 * Binds each IoT device record from a Bluetooth search into item_bluetooth_device_v2 rows. A row
 * shows the category text, a display name built from the device type and its GUID, and a device
 * image loaded by Glide, with a bundled logo used when no image URL is set.
 */
package com.valmebex.roki.ui.adapter3

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.utils.BluetoothHelp

class RvDeviceBluetoothAdapterV2 :
    BaseQuickAdapter<Reponses.IsIotDeviceBean.IsIotDeviceBeanData, BaseViewHolder>(R.layout.item_bluetooth_device_v2) {

    override fun convert(holder: BaseViewHolder, item: Reponses.IsIotDeviceBean.IsIotDeviceBeanData) {
        item?.apply {
            val imageView = holder.getView<ImageView>(R.id.iv_device)

            holder.setText(R.id.categoryName,categoryName)


            val deviceGuid = BluetoothHelp.getDeviceGuid(bleDevice)

            // When DeviceUtils.isKA200 accepts the GUID, the name gets an underscore and the
            // GUID's last six characters; e.g. displayType "Oven" with a GUID ending "12AB34"
            // gives "Oven_12AB34". A GUID shorter than six characters is appended whole.
            val deviceName = if (DeviceUtils.isKA200(deviceGuid)){

                displayType + "_" + deviceGuid!!.takeLast(6)

            }else{

                displayType

            }

            holder.setText(R.id.tv_device_name, deviceName)
            // A null or empty image URL falls back to the logo drawable, which also replaces any
            // image left on a recycled row.
            if (!bluetoothSearchImage.isNullOrEmpty()){
                Glide.with(imageView).load(bluetoothSearchImage).into(imageView)
            }else{
                imageView.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.logo_roki_net))
            }

        }


    }

    var index: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
}
