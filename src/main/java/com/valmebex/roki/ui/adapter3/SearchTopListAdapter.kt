/*
 * Binds a ranked recipe list in which each row shows a cover image, a shortened name, a one-based
 * rank with a badge image, a counter label and a device label. The rank comes from the holder's
 * layout position: the top three rows get red icons, backgrounds and text colour, and the rest get
 * gray ones. The type field chooses the counter (1 for heat, 2 for hidden, anything else for
 * collect count). rememberDefaultTextColor caches each label's layout colour on the view, so gray
 * rows can undo red styling left on a recycled holder.
 */
package com.valmebex.roki.ui.adapter3

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.Recipe
import com.valmebex.common.util.NumberUtil
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.getMaxLengthString
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.setLeftDrawable
import com.valmebex.roki.ui.helper3.DeviceNameHelper

/**
 * type is read on every bind, so changing it only affects rows bound afterwards.
 */
class SearchTopListAdapter(layoutResId: Int, data: MutableList<Recipe>?, var type: Int) :
    BaseQuickAdapter<Recipe, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Recipe) {
        //菜谱标签圆角
        holder.getView<View>(R.id.tv_recipe_read_number)
            .radius(context.resources.getDimension(R.dimen.dp_10))
        holder.getView<View>(R.id.tv_device_name).radius(context.resources.getDimension(R.dimen.dp_10))
        // Glide shows the default recipe icon both while loading and when loading fails.
        Glide.with(context).load(item.imgCover11).error(R.mipmap.icon_recipe_default)
            .placeholder(R.mipmap.icon_recipe_default)
            .into(holder.getView<View>(R.id.iv_recipe) as ImageView)
        holder.getView<View>(R.id.iv_recipe).radius(context.resources.getDimension(R.dimen.dp_4))
        // getMaxLengthString limits the name at 9. The displayed rank is one-based, so layout
        // position 0 shows "1".
        holder.setText(R.id.tv_recipe_name, item.name.getMaxLengthString(9))
            .setText(R.id.tv_top_num, (holder.layoutPosition + 1).toString())

        // Positions 0 to 2 each get their own badge image; position 3 and beyond share
        // search_top_04.
        when (holder.layoutPosition) {
            0 -> holder.setBackgroundResource(R.id.tv_top_num, R.mipmap.search_top_01)
            1 -> holder.setBackgroundResource(R.id.tv_top_num, R.mipmap.search_top_02)
            2 -> holder.setBackgroundResource(R.id.tv_top_num, R.mipmap.search_top_03)
            else -> holder.setBackgroundResource(R.id.tv_top_num, R.mipmap.search_top_04)
        }

        // Captured before any colour is set below. On first bind this is the layout's colour, and
        // on later binds it is the cached copy rather than a red colour a reused view may carry.
        val readNumberColors = rememberDefaultTextColor(holder.getView(R.id.tv_recipe_read_number))
        val deviceNameColors = rememberDefaultTextColor(holder.getView(R.id.tv_device_name))
        // The first three positions are styled red. Only type 3 picks the collect icon, while the
        // counter text below treats every type other than 1 and 2 as collect.
        if (holder.layoutPosition == 0 || holder.layoutPosition == 1 || holder.layoutPosition == 2) {
            //热度数量红色
            if (type == 3) {
                holder.getView<TextView>(R.id.tv_recipe_read_number)
                    .setLeftDrawable(R.mipmap.search_top_collect_red)
            } else {
                holder.getView<TextView>(R.id.tv_recipe_read_number)
                    .setLeftDrawable(R.mipmap.search_top_hot_red)
            }
            holder.getView<TextView>(R.id.tv_device_name).setLeftDrawable(R.mipmap.search_top_device_red)
            holder.setBackgroundResource(R.id.tv_recipe_read_number, R.color.skin_hot_shape_bg)
            // setTextColorRes replaces the view's ColorStateList with a single colour, which is
            // why the gray branch restores the remembered list rather than a resource.
            holder.setTextColorRes(R.id.tv_recipe_read_number, R.color.color_FF4A3D)

            holder.setBackgroundResource(R.id.tv_device_name, R.color.skin_hot_shape_bg)
            holder.setTextColorRes(R.id.tv_device_name, R.color.color_FF4A3D)
        } else {
            //热度数量灰色
            if (type == 3) {
                holder.getView<TextView>(R.id.tv_recipe_read_number)
                    .setLeftDrawable(R.mipmap.search_top_collect_gray)
            } else {
                holder.getView<TextView>(R.id.tv_recipe_read_number)
                    .setLeftDrawable(R.mipmap.search_top_hot_gray)
            }
            holder.getView<TextView>(R.id.tv_device_name).setLeftDrawable(R.mipmap.search_top_device_gray)
            // Gray rows reset the backgrounds and restore the layout's original text colour.
            holder.setBackgroundResource(R.id.tv_recipe_read_number, R.color.color_33B9C3C9)
            // Restoring the cached list removes the red colour a recycled holder may carry from a
            // top-three row.
            holder.getView<TextView>(R.id.tv_recipe_read_number).setTextColor(readNumberColors)

            holder.setBackgroundResource(R.id.tv_device_name, R.color.color_33B9C3C9)
            holder.getView<TextView>(R.id.tv_device_name).setTextColor(deviceNameColors)
        }
        // Type 1 shows viewCount through converRecipeHotString, type 2 hides the label, and any
        // other type shows collectCount through converString. The non-2 branches make the label
        // visible again because a reused view may have been hidden.
        when (type) {
            1 -> {
                holder.setVisible(R.id.tv_recipe_read_number, true)
                holder.setText(
                    R.id.tv_recipe_read_number,
                    "热度 " + NumberUtil.converRecipeHotString(item.viewCount)
                )
            }
            2 -> holder.setGone(R.id.tv_recipe_read_number, true)
            else -> {
                //收藏

                holder.setVisible(R.id.tv_recipe_read_number, true)
                holder.setText(
                    R.id.tv_recipe_read_number,
                    "收藏  " + NumberUtil.converString(item.collectCount)
                )
            }
        }
        val deviceList = item.deviceCategoryList
        // A null or empty device list hides the label with setVisible(false), which makes it
        // invisible but keeps its space in the layout.
        if (deviceList != null && deviceList.isNotEmpty()) {
            holder.setVisible(R.id.tv_device_name, true)
            // getMaxLengthString limits the name from DeviceNameHelper at 3.
            val name = DeviceNameHelper.getDeviceNameNew(deviceList)
            holder.setText(
                R.id.tv_device_name,
                name.getMaxLengthString(3)
            )
        } else {
            holder.setVisible(R.id.tv_device_name, false)
        }
    }

    /**
     * Caches the view's original ColorStateList as a tag keyed by the tv_top_num id, which serves
     * only as a unique key. The first call stores textColors and later calls on the same view
     * return that stored list, so it must run before this bind changes the colour.
     */
    private fun rememberDefaultTextColor(view: TextView): ColorStateList {
        (view.getTag(R.id.tv_top_num) as? ColorStateList)?.let { return it }
        return view.textColors.also { view.setTag(R.id.tv_top_num, it) }
    }
}
