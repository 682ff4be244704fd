/*
 * Binds each CircleBean as a card: a title with a # prefix, the description, the member count
 * text, a rounded cover image, a horizontal strip of member avatars, and a select mark. The
 * unqualified R here comes from com.lihang, so the ids title, content and image resolve there.
 * Every other id is qualified with com.valmebex.roki.R.
 */
package com.valmebex.roki.ui.page.friend.circle.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean

class CircleListAdapter(layoutResId: Int, data: MutableList<CircleBean>?) :
    BaseQuickAdapter<CircleBean, BaseViewHolder>(layoutResId, data) {


    /**
     * convert compares this with item.id when a row is bound, so changing it affects only rows
     * bound afterwards.
     */
    var topicId: String? = null
    @JvmName("topicIdSet") fun setTopicId(id: String?) { topicId = id }


    override fun convert(holder: BaseViewHolder, item: CircleBean) {


        holder.itemView.radius(SizeUtils.dp2px(4f))
        //加#号前缀
        holder.setText(R.id.title, "# ${item.title}")

        holder.setText(R.id.content, item.circleDesc)


        holder.setText(
            com.valmebex.roki.R.id.postUserShowCount,
            "${item.memberCount}位烹饪大师"
        )

        val imageView = holder.getView<ImageView>(R.id.image)
        imageView.radius(SizeUtils.dp2px(4f))
        imageView.loadImage(item.image)

        val posUserRv = holder.getView<RecyclerView>(com.valmebex.roki.R.id.rvUserList)

        // reverseLayout is true, so the first user is laid out at the far end of the strip.
        posUserRv.layoutManager =
            LinearLayoutManager(posUserRv.context, RecyclerView.HORIZONTAL, true)
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // keeps the previous circle's avatars.
        val userAdapter =
            PersonListAdapter(com.valmebex.roki.R.layout.item_post_head, null)

        posUserRv.adapter = userAdapter
        // toMutableList copies users, so the nested adapter does not hold the bean's own list.
        // When users is null, null is passed on.
        val userList = item.users?.toMutableList()
        userAdapter.setNewInstance(userList)

        holder.setVisible(com.valmebex.roki.R.id.select, topicId == item.id)
    }
}
