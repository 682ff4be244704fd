/*
 * Binds mini-shop goods cards: the coverUrl image with the default recipe icon in every fallback
 * state, the goods name and its minimum sale price. The card is rounded to 8dp, the same as the
 * recipe cards.
 */
package com.valmebex.roki.ui.page.friend.post

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.page.friend.post.topic.detail.MiniShopGoods

class PostShopGoodsAdapter(layoutResId: Int, data: MutableList<MiniShopGoods>?) :
    BaseQuickAdapter<MiniShopGoods, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MiniShopGoods) {
        holder.getView<ImageView>(R.id.imgCover11).loadImage(
            item.coverUrl,
            SizeUtils.dp2px(6f),
            ImageOptions().apply {
                placeholder = R.mipmap.icon_recipe_default
                error = R.mipmap.icon_recipe_default
                fallback = R.mipmap.icon_recipe_default
            }
        )
        holder.getView<TextView>(R.id.name).text = item.name
        // The price is joined as-is after a yuan sign and a space, with no rounding or formatting,
        // so 12.5 shows as "¥ 12.5".
        holder.getView<TextView>(R.id.minSalePrice).text = "¥ "+item.minSalePrice
        holder.itemView.radius(SizeUtils.dp2px(8f).toFloat())
    }
}
