/*
 * Binds recipe cards in a list: a cover image loaded from imgCover11 with a 6dp pixel value and
 * default-icon options, plus the recipe name. The whole item view is then rounded to 8dp.
 */
package com.valmebex.roki.ui.page.friend.post

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius

class PostFoodAdapter(layoutResId: Int, data: MutableList<Recipe>?) :
    BaseQuickAdapter<Recipe, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Recipe) {
        holder.getView<ImageView>(R.id.imgCover11).loadImage(
            item.imgCover11,
            SizeUtils.dp2px(6f),
            ImageOptions().apply {
                // The same default recipe icon is set for placeholder, error and fallback, so
                // every one of those states shows that icon.
                placeholder = R.mipmap.icon_recipe_default
                error = R.mipmap.icon_recipe_default
                fallback = R.mipmap.icon_recipe_default
            }
        )
        holder.getView<TextView>(R.id.name).text = item.name
        holder.itemView.radius(SizeUtils.dp2px(8f).toFloat())
    }
}
