/*
 * Binds each TodayRecipeBean into an item_today_recipe row, showing its image, name and time, plus
 * either the state of a matching device or the joined category names. The constructor flags choose
 * the mode: isSelectedList turns on the device lookup and hides the check icon, and grayBg adds a
 * rounded gray background. Tapping a row opens RecipeDetailActivity for that item. Taps on the
 * check icon are passed by position to the OnCheckButtonClickListener, which can be set or
 * replaced after construction.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.plat.services.DeviceService
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ui.batchcooking.bean.TodayRecipeBean
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity

import java.io.Serializable

class TodayRecipeAdapter constructor(
    private val activity: Activity,
    private val isSelectedList: Boolean = false,
    private val grayBg: Boolean = false,
    private var listener: OnCheckButtonClickListener? = null,
) : BaseQuickAdapter<TodayRecipeBean, BaseViewHolder>(R.layout.item_today_recipe) {

    /**
     * Queried once, on the first bind that needs it, then reused for every later row; devices
     * added afterwards are not seen by this adapter instance.
     */
    private val devices: MutableList<IDevice> by lazy {
        DeviceService.getInstance().queryAllIncludeSubset()
    }

    fun setOnCheckClickLister(listener: OnCheckButtonClickListener?) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: TodayRecipeBean) {
        // The recipe id is passed as a Serializable under "Id", together with a flag that marks
        // the launch as coming from batch cooking.
        holder.itemView.setOnClickListener {
            val intent = Intent(activity, RecipeDetailActivity::class.java)
            intent.putExtra("Id", item.id as Serializable?)
            intent.putExtra("is_from_batch_cooking", true)
            activity.startActivity(intent)
        }
        // The background is only ever set, never reset. With grayBg on, every row gets it; with it
        // off, the layout's own background stays.
        if (grayBg) {
            holder.itemView.setBackgroundResource(R.drawable.shape_rd12_c_08000000)
        }
        // The image and its cover get the same 8dp corners so that the overlay lines up with the
        // picture.
        radius(holder.getView(R.id.iv_img), DisplayUtils.dip2px(context, 8F))
        radius(holder.getView(R.id.v_cover), DisplayUtils.dip2px(context, 8F))
        Glide.with(context).load(item.imgCover11).into(holder.getView<ImageView>(R.id.iv_img))
        holder.setText(R.id.tv_name, item.name)
        // Fall back to the guid of the selected device when the recipe has none
        if (TextUtils.isEmpty(item.deviceGuid)) {
            if (item.selectedDevice?.guid?.guid != null) {
                item.deviceGuid = item.selectedDevice?.guid?.guid
            }
        }
        // Device mode runs only in the selected list and only when a guid exists, either from the
        // bean or from the fallback above; otherwise the row takes the neutral branch below.
        if (isSelectedList && !TextUtils.isEmpty(item.deviceGuid)) {
            val device = devices.firstOrNull { it.guid.guid == item.deviceGuid }
            // A device that isn't found counts as not connected, so its row is dimmed and shows
            // the offline label.
            val connected = device?.isConnected ?: false
            if (device != null) {
                // When the device has no name, the label is built from its category name and
                // dispalyType joined by a middle dot.
                holder.setText(
                    R.id.tv_device_type,
                    if (TextUtils.isEmpty(device.name)) (device.categoryName + "·" + device.dispalyType) else device.name
                )
                holder.setText(R.id.tv_offline, "设备离线") ?: kotlin.run {
                    holder.setText(R.id.tv_offline, "无设备")
                }
            } else {
                holder.setText(R.id.tv_offline, "无设备")
            }
            // Passing connected as the gone flag hides the offline label and the dimming cover
            // exactly when the device is connected.
            holder.setGone(R.id.tv_offline, connected)
            holder.setGone(R.id.v_cover, connected)
            // Disconnected rows use 40% black text (alpha 0x66); connected rows use full black, or
            // 80% black (0xcc) for secondary text.
            holder.setTextColor(R.id.tv_name, if (connected) Color.parseColor("#000000") else Color.parseColor("#66000000"))
            holder.setTextColor(R.id.tv_device_type, if (connected) Color.parseColor("#cc000000") else Color.parseColor("#66000000"))
            holder.setTextColor(R.id.tv_time, if (connected) Color.parseColor("#cc000000") else Color.parseColor("#66000000"))
            holder.setImageResource(
                R.id.iv_device_type,
                if (connected) R.mipmap.ic_device_tag else R.mipmap.ic_device_tag_offline
            )
            holder.setImageResource(
                R.id.iv_time,
                if (connected) R.mipmap.ic_today_recipe_time else R.mipmap.ic_today_recipe_time_offline
            )
        } else {
            // Resets every view the device branch may have changed, since rows are recycled and
            // could otherwise keep an offline look.
            holder.setGone(R.id.tv_offline, true)
            holder.setGone(R.id.v_cover, true)
            holder.setTextColor(R.id.tv_name, Color.parseColor("#000000"))
            holder.setTextColor(R.id.tv_device_type, Color.parseColor("#cc000000"))
            holder.setTextColor(R.id.tv_time, Color.parseColor("#cc000000"))
            holder.setImageResource(R.id.iv_device_type, R.mipmap.ic_device_tag)
            holder.setImageResource(R.id.iv_time, R.mipmap.ic_today_recipe_time)
            // With a null category list, the device type text is left as it is.
            item.deviceCategoryList?.let { list ->
                holder.setText(
                    R.id.tv_device_type,
                    list.map { it.categoryName }.joinToString("/")
                )
            }
        }
        holder.setText(R.id.tv_time, item.needTimeStr.toString())

        holder.setImageResource(
            R.id.iv_check_status,
            if (item.checked) R.mipmap.ic_today_recipe_checked else R.mipmap.ic_today_recipe_unchecked
        )
        holder.setVisible(R.id.iv_check_status, !isSelectedList)
        holder.getView<ImageView>(R.id.iv_check_status).setOnClickListener {
            // layoutPosition is read at click time, so it gives the row's current place rather
            // than its place when it was bound.
            listener?.onCheckButtonClick(holder.layoutPosition)
        }
    }

    /**
     * The adapter never changes checked itself, so the check image changes only after the item is
     * updated and rebound.
     */
    interface OnCheckButtonClickListener {
        fun onCheckButtonClick(position: Int)
    }
}
