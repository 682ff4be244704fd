/*
 * Binds rows of the full-size viewer; the URL decides whether a row shows a JzvdStd player or a
 * plain ImageView.
 */
package com.valmebex.roki.jetpack.ui.viewer

import android.widget.ImageView
import cn.jzvd.JzvdStd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.isVideo
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.MyPhotoSecondBean

/**
 * 大图浏览：视频用播放器，图片直接显示。
 */
class MyPhotoViewerBigListAdapter(layoutResId: Int, data: MutableList<MyPhotoSecondBean>?) :
    BaseQuickAdapter<MyPhotoSecondBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MyPhotoSecondBean) {
        val video = item.url.isVideo()
        // Both visibility calls run on every bind because holders are recycled; a video row reused
        // for a photo must hide the player again.
        holder.setGone(R.id.jz_video, !video)
        holder.setGone(R.id.iv_photo, video)
        if (video) {
            val player = holder.getView<JzvdStd>(R.id.jz_video)
            // Empty title; the poster image is then loaded from the same URL.
            player.setUp(item.url, "")
            player.posterImageView.loadImage(item.url)
        } else {
            holder.getView<ImageView>(R.id.iv_photo).loadImage(item.url)
        }
    }
}
