/*
 * Binds the picture paths for a post and treats the string "add" as a placeholder tile, which gets
 * the add drawable and no delete button. Every other entry is loaded as an image path and gets a
 * delete button.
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

class PostAddImgListAdapter(layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        if (item == "add") {
            // Delete is hidden here because a reused holder may come from a picture entry that
            // showed it.
            holder.setGone(R.id.btnDelete, true)
            val ivMedia = holder.getView<ImageView>(R.id.ivMedia)
            ivMedia.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.post_add))
        } else {
            holder.setVisible(R.id.btnDelete, true)
            val ivMedia = holder.getView<ImageView>(R.id.ivMedia)
            ivMedia.loadImage(item)
            ivMedia.radius(SizeUtils.dp2px(4f))
        }
    }
}
