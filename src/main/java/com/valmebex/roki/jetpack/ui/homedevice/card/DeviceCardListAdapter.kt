/*
 * Binds each device to a card-selection row that shows its name and two card-size buttons. The
 * device's cardType decides which button is dimmed, and its userCardType decides which button
 * shows the selected image. DeviceCardSelectListActivity supplies the device list and handles taps
 * on the two buttons.
 */
package com.valmebex.roki.jetpack.ui.homedevice.card

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.roki.R

class DeviceCardListAdapter(layoutResId: Int, data: MutableList<IDevice>?) :
    BaseQuickAdapter<IDevice, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: IDevice) {
        holder.setText(R.id.deviceName, item.homeDeviceName)
        val btnBigCard = holder.getView<ImageView>(R.id.btnBigCard)
        val btnSmallCard = holder.getView<ImageView>(R.id.btnSmallCard)
        val cardTnfoType = item.subDeviceInfo.cardType
        // Card type 1 or 2 dims the big button and 3 dims the small one. Any other value,
        // including 4, leaves both buttons fully opaque.
        when (cardTnfoType) {
            1, 2 -> {
                btnBigCard.alpha = 0.5f
                btnSmallCard.alpha = 1f
            }
            3 -> {
                btnBigCard.alpha = 1f
                btnSmallCard.alpha = 0.5f
            }
            else -> {
                btnBigCard.alpha = 1f
                btnSmallCard.alpha = 1f
            }
        }
        // Only the exact string "small" marks the small card as selected. Null, "big" or any other
        // value shows the big card as selected.
        if (item.subDeviceInfo.userCardType == "small") {
            btnBigCard.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.device_card_big_unselected))
            btnSmallCard.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.device_card_small_selected))
        } else {
            btnBigCard.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.device_card_big_selected))
            btnSmallCard.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.device_card_small_unselected))
        }

    }
}
