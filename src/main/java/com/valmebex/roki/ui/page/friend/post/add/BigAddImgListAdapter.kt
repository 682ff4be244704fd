/*
 * Binds a grid of picture paths in which the string "add" marks a placeholder tile, not a path.
 * That tile shows the add icon and a count. Every other entry loads its image and shows a delete
 * button. Both branches set both views, because holders are reused.
 */
package com.valmebex.roki.ui.page.friend.post.add

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import skin.support.content.res.SkinCompatResources

class BigAddImgListAdapter(layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        if (item == "add") {
            holder.setGone(R.id.btnDelete, true)
            holder.setVisible(R.id.tv_pic_num,true)
            // The count leaves out the add entry itself: two pictures plus it gives a size of 3,
            // shown as 2/3.
            holder.setText(R.id.tv_pic_num,"${data.size - 1}/3")
            val ivMedia = holder.getView<ImageView>(R.id.ivMedia)
            ivMedia.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.post_add))
        } else {
            holder.setGone(R.id.tv_pic_num,true)
            holder.setVisible(R.id.btnDelete, true)
            val ivMedia = holder.getView<ImageView>(R.id.ivMedia)
            ivMedia.loadImage(item)
            ivMedia.radius(SizeUtils.dp2px(4f))
        }
    }
}
