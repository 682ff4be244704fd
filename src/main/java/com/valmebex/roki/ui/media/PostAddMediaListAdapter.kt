/*
 * Binds a list of MediaInfo items for a post's media grid. An item whose type is "add" is drawn as
 * the add tile without a delete button. Every other item loads its url as a rounded image and
 * shows a delete button; unlike the picture adapter, this one shows no counter.
 */
package com.valmebex.roki.ui.media

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius

class PostAddMediaListAdapter(layoutResId: Int, data: MutableList<MediaInfo>) :
    BaseQuickAdapter<MediaInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MediaInfo) {
        if (item.type == "add") {

            holder.setGone(R.id.btnDelete, true)
            val imageView = holder.getView(R.id.img) as ImageView
            imageView.apply {
                setImageDrawable(ContextCompat.getDrawable(this@PostAddMediaListAdapter.context, R.mipmap.post_add))
            }
        } else {
            holder.setVisible(R.id.btnDelete, true)
            val imageView = holder.getView(R.id.img) as ImageView
            imageView.apply {
                // The url is the local or picked path stored in MediaInfo, not remoteUrl, and
                // corners are rounded by 4dp.
                imageView.loadImage(url = item.url)
                imageView.radius(SizeUtils.dp2px(4F))
            }
        }
    }

}
