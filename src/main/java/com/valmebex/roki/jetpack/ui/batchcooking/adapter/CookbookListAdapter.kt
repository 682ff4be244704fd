/*
 * Binds each PackageBean into a card row: title, people range, description, device categories,
 * needed time, up to four cookbook cover images and one of three rotating backgrounds. All the
 * work happens in convert, which the base adapter calls for each row it shows or recycles, so
 * every view is set again from the current item each time.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.utils.TimeUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PackageBean

class CookbookListAdapter(layoutResId: Int, data: MutableList<PackageBean>) :
    BaseQuickAdapter<PackageBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PackageBean) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_title).text = item.baseInfo.name
        // Shows one number when min and max match, otherwise a range, so min 2 and max 4 gives
        // 2到4.
        itemView.findViewById<TextView>(R.id.tv_count).text =
            "适合${if (item.baseInfo.maxPeople == item.baseInfo.minPeople) item.baseInfo.minPeople else "${item.baseInfo.minPeople}到${item.baseInfo.maxPeople}"}人"
        itemView.findViewById<TextView>(R.id.tv_intro).text = item.baseInfo.describe
        // The comma-separated categories become slash-separated, so "a,b" shows as "a/b"; a null
        // value sets null text.
        itemView.findViewById<TextView>(R.id.tv_device).text =
            item.baseInfo.deviceCategory?.replace(",", "/")
        itemView.findViewById<TextView>(R.id.tv_time).text =
            TimeUtils.secToHourMinOrSecond(item.stepFlow.needTime)
        // Only the first four cookbooks get an image; extra entries fall through the when and are
        // ignored, and with fewer than four the later slots are left empty.
        listOf(R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4).forEach { id ->
            val imageView = itemView.findViewById<ImageView>(id)
            // Clearing first cancels any pending load and removes the image a recycled row kept
            // from its previous item, so a shorter cookbook list cannot show stale covers.
            Glide.with(itemView.context).clear(imageView)
            imageView.setImageDrawable(null)
        }
        item.cookbook.forEachIndexed { index, cookbookDetailBean ->
            when (index) {
                0 -> {
                    Glide.with(itemView.context)
                        .load(cookbookDetailBean.imgCover11)
                        .into(itemView.findViewById<ImageView>(R.id.iv1))
                }
                1 -> {
                    Glide.with(itemView.context)
                        .load(cookbookDetailBean.imgCover11)
                        .into(itemView.findViewById<ImageView>(R.id.iv2))
                }
                2 -> {
                    Glide.with(itemView.context)
                        .load(cookbookDetailBean.imgCover11)
                        .into(itemView.findViewById<ImageView>(R.id.iv3))
                }
                3 -> {
                    Glide.with(itemView.context)
                        .load(cookbookDetailBean.imgCover11)
                        .into(itemView.findViewById<ImageView>(R.id.iv4))
                }
            }
        }

        // Backgrounds cycle by layout position: position 4 gives 4 % 3 = 1, so it gets bg2.
        when (holder.layoutPosition % 3) {
            0 -> itemView.setBackgroundResource(R.mipmap.ic_package_list_item_bg1)
            1 -> itemView.setBackgroundResource(R.mipmap.ic_package_list_item_bg2)
            2 -> itemView.setBackgroundResource(R.mipmap.ic_package_list_item_bg3)
        }
    }

}
