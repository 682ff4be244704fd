/*
 * Shows post image tiles from PadImageBean, rounding each tile by 4dp and loading its imgUrl. Only
 * the final tile can carry a "+N" badge that tells how many more images exist.
 */
package com.valmebex.roki.ui.page.friend.post

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.visible

class PadImageAdapter(layoutResId: Int, data: MutableList<PadImageBean>?) :
    BaseQuickAdapter<PadImageBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PadImageBean) {
        holder.getView<ImageView>(R.id.ivLeft).loadImage(item.imgUrl)
        holder.itemView.radius(SizeUtils.dp2px(4f).toFloat())
        val num = holder.getView<TextView>(R.id.num)
        // The text is set on every tile, even those that then hide it.
        num.text = "+${item.showItemCount}"
        // The badge shows only at the last position and only for a positive count. For example,
        // with 3 tiles and showItemCount 5, position 2 shows "+5" and positions 0 and 1 hide it.
        if (holder.bindingAdapterPosition == data.size - 1 && item.showItemCount > 0) {
            num.visible()
        } else {
            num.gone()
        }
    }
}
