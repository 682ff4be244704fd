/*
 * Binds a list of image URLs for a picker grid that holds at most three pictures. A list entry
 * equal to the string "add" is drawn as the add tile, which shows a picture counter and no delete
 * button. Every other entry is loaded as a rounded image with a delete button.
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

class BigAddImgListAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        if (item == "add") {
            holder.setGone(R.id.btnDelete, true)
            holder.setVisible(R.id.tv_pic_num, true)
            // The count excludes the single "add" entry, so two pictures plus "add" make three
            // items and the counter reads "2/3".
            holder.setText(R.id.tv_pic_num, "${data.size - 1}/3")
            val imageView = holder.getView(R.id.img) as ImageView
            imageView.apply {
                setImageDrawable(ContextCompat.getDrawable(this@BigAddImgListAdapter.context, R.mipmap.post_add))
            }
        } else {
            holder.setGone(R.id.tv_pic_num, true)
            holder.setVisible(R.id.btnDelete, true)
            val imageView = holder.getView(R.id.img) as ImageView
            imageView.apply {
                // Each real entry is loaded as a URL with 4dp rounded corners.
                imageView.loadImage(url = item)
                imageView.radius(SizeUtils.dp2px(4F))
            }
        }
    }
}
