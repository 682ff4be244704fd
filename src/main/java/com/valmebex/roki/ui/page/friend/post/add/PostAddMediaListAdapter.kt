/*
 * Uses the same placeholder scheme as PostAddImgListAdapter, but over MediaInfo. Here the type,
 * not the url, picks the add tile, so the add entry can carry any url, even null.
 */
package com.valmebex.roki.ui.page.friend.post.add

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.ui.media.MediaInfo
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import skin.support.content.res.SkinCompatResources

class PostAddMediaListAdapter(layoutResId: Int, data: MutableList<MediaInfo>?) : BaseQuickAdapter<MediaInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MediaInfo) {
        if (item.type == "add") {
            holder.setGone(R.id.btnDelete, true)
            val ivMedia = holder.getView<ImageView>(R.id.ivMedia)
            ivMedia.setImageDrawable(SkinCompatResources.getDrawable(context, R.mipmap.post_add))
        } else {
            holder.setVisible(R.id.btnDelete, true)
            val ivMedia = holder.getView<ImageView>(R.id.ivMedia)
            // Only the url is loaded, since width and height are not used here; 4dp converted to
            // pixels goes to radius.
            ivMedia.loadImage(item.url)
            ivMedia.radius(SizeUtils.dp2px(4f))
        }
    }
}
