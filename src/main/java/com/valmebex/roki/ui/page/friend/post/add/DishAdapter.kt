/*
 * Binds PostAddFoodItem rows into item_dish cells: the name, the cover image, and a select icon
 * chosen by isSelected.
 */
package com.valmebex.roki.ui.page.friend.post.add

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostAddFoodItem

class DishAdapter(data: MutableList<PostAddFoodItem>?) : BaseQuickAdapter<PostAddFoodItem, BaseViewHolder>(R.layout.item_dish, data) {


    override fun convert(holder: BaseViewHolder, item: PostAddFoodItem) {
        holder.setText(R.id.tv_dish_name, item.name)
        val mImgDish = holder.getView<ImageView>(R.id.iv_dish)
        // The launcher icon shows while the cover loads, and the Glide request is tied to the
        // adapter's context.
        Glide.with(context).load(item.imgCover11).placeholder(R.mipmap.ic_launcher).into(mImgDish)
        mImgDish.radius(SizeUtils.dp2px(6f))
        // Both icons are set explicitly, because recycled holders would otherwise keep another
        // item's state.
        if (item.isSelected) {
            holder.setImageResource(R.id.ivSelect, R.mipmap.food_add_select);
        } else {
            holder.setImageResource(R.id.ivSelect, R.mipmap.device_card_unselected);
        }

    }

}
