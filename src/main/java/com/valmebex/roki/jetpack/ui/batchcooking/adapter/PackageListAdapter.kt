/*
 * Binds each PackageBean into a clickable card that opens CookingDetailActivity for that package.
 * convert fills the title, people range, description, device categories, needed time and up to
 * four cookbook covers from item.cookbook. It then picks one of three backgrounds by position and
 * sets the click listener. Every view is reset on each bind because rows are recycled.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.utils.TimeUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.batchcooking.CookingDetailActivity
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PackageBean

class PackageListAdapter(layoutResId: Int, data: MutableList<PackageBean>) :
    BaseQuickAdapter<PackageBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PackageBean) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_title).text = item.baseInfo.name
        // Equal min and max show one number; otherwise a hyphenated range, so min 2 and max 4
        // gives 2-4.
        itemView.findViewById<TextView>(R.id.tv_count).text =
            "适合${if (item.baseInfo.maxPeople == item.baseInfo.minPeople) item.baseInfo.minPeople else "${item.baseInfo.minPeople}-${item.baseInfo.maxPeople}"}人"
        itemView.findViewById<TextView>(R.id.tv_intro).text = item.baseInfo.describe
        // Commas in the category string become slashes; a null string sets null text.
        itemView.findViewById<TextView>(R.id.tv_device).text =
            item.baseInfo.deviceCategory?.replace(",", "/")
        itemView.findViewById<TextView>(R.id.tv_time).text =
            TimeUtils.secToHourMinOrSecond(item.stepFlow.needTime)
        // Only indices 0 to 3 fill iv1 to iv4; extra cookbooks are ignored and missing ones leave
        // the slot empty.
        listOf(R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4).forEach {
            // Clearing cancels pending loads on recycled rows and removes the previous item's
            // covers before the new ones load.
            Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(it))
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

        // The three backgrounds repeat in order: positions 0, 3 and 6 get bg1, and position 4 gets
        // bg2.
        when (holder.layoutPosition % 3) {
            0 -> itemView.setBackgroundResource(R.mipmap.ic_package_list_item_bg1)
            1 -> itemView.setBackgroundResource(R.mipmap.ic_package_list_item_bg2)
            2 -> itemView.setBackgroundResource(R.mipmap.ic_package_list_item_bg3)
        }

        // The listener captures the item from this bind, so a recycled row opens the package it
        // now shows.
        itemView.setOnClickListener {
            val intent = Intent(itemView.context, CookingDetailActivity::class.java)
            // The detail screen receives the package id under "id" and the title under "name".
            intent.putExtra("id", item.packageId)
            intent.putExtra("name", item.baseInfo.name)
            itemView.context.startActivity(intent)
        }
    }

}
