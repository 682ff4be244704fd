/*
 * Binds each AIRecRecipe to one item_recipe_category card: its name, its cover picture and whether
 * the user has collected it. The host handles taps on the collect button through the adapter's
 * child-click hook. The adapter does not change collection state itself.
 */
package com.valmebex.roki.ui.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.AIRecRecipe
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage

/** AI-recommended recipe cards: cover, name and the collect button (child click R.id.iv_collection). */
class AIRecRecipeCategoryAdapter(data: MutableList<AIRecRecipe>?) :
    BaseQuickAdapter<AIRecRecipe, BaseViewHolder>(R.layout.item_recipe_category, data) {

    override fun convert(holder: BaseViewHolder, item: AIRecRecipe) {
        holder.setText(R.id.tv_recipe_name, item.name)
        // The cover is imgCover11, and SizeUtils.dp2px turns 8dp into pixels for loadImage's
        // second argument.
        holder.getView<ImageView>(R.id.iv_recipe_img).loadImage(item.imgCover11, SizeUtils.dp2px(8f))
        // The collect icon's selected state mirrors isCollected, so rebinding the item after the
        // flag changes updates the icon.
        holder.getView<ImageView>(R.id.iv_collection).isSelected = item.isCollected
    }
}
