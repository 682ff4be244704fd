/*
 * Binds one PostUser into a post_fans_item row for the fans list, covering the avatar, nickname,
 * creation time, a rounded follow button whose label comes from eachOther, and an optional figure
 * badge. The figure is chosen from figureType.
 */
package com.valmebex.roki.ui.page.friend.person

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostUser

class PersonFansListAdapter(layoutResId: Int, data: MutableList<PostUser>?) :
    BaseQuickAdapter<PostUser, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PostUser) {
        holder.getView<ImageView>(R.id.header).loadImageCircle(item.avatar)
        holder.setText(R.id.nickName,item.nickName)
        holder.setText(R.id.createdAt,item.createdAt)
        holder.getView<TextView>(R.id.eachOther).radius(SizeUtils.dp2px(2f))
        // The label mirrors the activity's click handler. A mutual follow shows the mutual label,
        // and any other state shows the follow-back label.
        if (item.eachOther){
            holder.setText(R.id.eachOther,"互相关注")
        }else{
            holder.setText(R.id.eachOther,"回关")
        }
        // figureType 0 hides the badge, 1 loads one fixed image, and any other value loads a
        // second image. Views are recycled, so each branch sets the visibility explicitly.
        when (item.figureType) {
            0 -> {
                holder.setGone(R.id.figure, true)
            }
            1 -> {
                holder.setVisible(R.id.figure, true)
                holder.getView<ImageView>(R.id.figure)!!
                    .loadImageCircle("https://files.example/user/defaultFigure/brand.png")
            }
            else -> {
                holder.setVisible(R.id.figure, true)
                holder.getView<ImageView>(R.id.figure)!!
                    .loadImageCircle("https://files.example/user/defaultFigure/dachu.png")
            }
        }
    }
}
