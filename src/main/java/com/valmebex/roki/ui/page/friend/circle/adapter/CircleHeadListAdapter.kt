/*
 * Binds each CircleUser as a round avatar and sets a badge image chosen by the row's position.
 */
package com.valmebex.roki.ui.page.friend.circle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleUser

class CircleHeadListAdapter(layoutResId: Int, data: MutableList<CircleUser>?) :
    BaseQuickAdapter<CircleUser, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, item: CircleUser) {
        val imgHead = holder.getView<ImageView>(R.id.image)
        imgHead.loadImageCircle(item.avatar)

        // layoutPosition counts from 0 and includes any header rows. Position 1 gets circle_2 and
        // position 2 gets circle_1. Every other position, including 0, gets circle_3, so rows 0 to
        // 3 show circle_3, circle_2, circle_1, circle_3.
        when (holder.layoutPosition) {
            1 -> {
                holder.getView<ImageView>(R.id.ivNum)
                    .setImageResource(R.mipmap.circle_2)
            }
            2 -> {
                holder.getView<ImageView>(R.id.ivNum)
                    .setImageResource(R.mipmap.circle_1)
            }
            else -> {
                holder.getView<ImageView>(R.id.ivNum)
                    .setImageResource(R.mipmap.circle_3)
            }
        }
    }
}
