/*
 * Binds one PostUser row of a follow list: the round avatar, nickname and creation time, a follow
 * button, and a figure badge. The button on the eachOther view has two looks: an outlined orange
 * call to follow when showFollow is true, or a flat gray chip whose label depends on eachOther.
 * The badge beside the user is hidden or loaded from one of two default images, chosen by
 * figureType. Colours and drawables come through skin-aware resource lookups, so the active skin
 * decides the final look.
 */
package com.valmebex.roki.ui.page.friend.person

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostUser
import skin.support.content.res.SkinCompatResources

class PersonFollowListAdapter(layoutResId: Int, data: MutableList<PostUser>?) :
    BaseQuickAdapter<PostUser, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PostUser) {
        holder.getView<ImageView>(R.id.ivAvatar).loadImageCircle(item.avatar)
        holder.setText(R.id.tvNickName, item.nickName)
        holder.setText(R.id.createdAt, item.createdAt)
        // showFollow true means the viewer does not follow this user yet, so the button reads
        // "Follow" on the outlined drawable with matching orange-red text.
        if (item.showFollow) {
            //显示关注未关注
            holder.setText(R.id.eachOther, "关注")
            val textView = holder.getView<TextView>(R.id.eachOther)
            textView.background = SkinCompatResources.getDrawable(
                textView.context,
                R.drawable.v6_ffe95520_stroke1
            )
            textView.setTextColor(Color.parseColor("#FFE95520"))
        } else {
            // Already followed: the same view gets 2dp rounded corners, a solid gray background
            // and dim text, replacing the outlined style.
            holder.getView<View>(R.id.eachOther).radius(SizeUtils.dp2px(2f).toFloat())
            val textView = holder.getView<TextView>(R.id.eachOther)
            textView.setBackgroundColor(
                SkinCompatResources.getColor(
                    textView.context, R.color.v6_FFF0F2F5_1AF0F2F5
                )
            )
            textView.setTextColor(
                SkinCompatResources.getColor(
                    textView.context, R.color.v6_99000000
                )
            )

            // Only checked when showFollow is false: "mutual follow" if both follow each other,
            // otherwise "followed".
            if (item.eachOther) {
                holder.setText(R.id.eachOther, "互相关注")
            } else {
                holder.setText(R.id.eachOther, "已关注")
            }
        }
        // 设置用户的图标
        if(item.figureType == 0){
            holder.setGone(R.id.icon, true)
        }else if(item.figureType == 1) {
            holder.setVisible(R.id.icon, true)
            holder.getView<ImageView>(R.id.icon)
                .loadImageCircle("https://oss.example/user/defaultFigure/brand.png")
        }else {
            holder.setVisible(R.id.icon, true)
            holder.getView<ImageView>(R.id.icon)
                .loadImageCircle("https://oss.example/user/defaultFigure/dachu.png")
        }
    }


}
