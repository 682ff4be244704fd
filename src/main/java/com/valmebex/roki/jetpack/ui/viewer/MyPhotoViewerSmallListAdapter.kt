/*
 * Binds the thumbnail strip: each URL loads into the thumbnail, videos get a play marker, and
 * isChecked sets the row's opacity.
 */
package com.valmebex.roki.jetpack.ui.viewer

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.isVideo
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.MyPhotoSecondBean

/**
 * 底部缩略图条：选中项（isChecked）高亮，其余半透明。
 */
class MyPhotoViewerSmallListAdapter(layoutResId: Int, data: MutableList<MyPhotoSecondBean>?) :
    BaseQuickAdapter<MyPhotoSecondBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MyPhotoSecondBean) {
        holder.getView<ImageView>(R.id.iv_photo).loadImage(item.url)
        holder.setVisible(R.id.iv_play, item.url.isVideo())
        // Alpha is set both ways on each bind, so a recycled row never keeps an earlier item's
        // highlight; a selection change shows only after the rows are bound again.
        holder.itemView.alpha = if (item.isChecked) 1f else 0.5f
    }
}
