/*
 * Fills one topic row: it rounds the card and image corners, shows the title as "# title", the
 * content, the participant count and the collect flag, and loads the first image. Participant
 * avatars go in a nested horizontal list. A select marker is shown only when the row's id equals
 * topicId, read at bind time, so changing topicId needs a notify before visible rows update.
 */
package com.valmebex.roki.ui.page.friend.post.topic

import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius

class PostTopicListAdapter(@LayoutRes layoutResId: Int, data: MutableList<PostTopicBean>?) :
    BaseQuickAdapter<PostTopicBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Id of the selected topic, compared with each item's id in convert.
     */
    var topicId: String? = null
    @JvmName("topicIdSet") fun setTopicId(id: String?) { topicId = id }

    override fun convert(holder: BaseViewHolder, item: PostTopicBean) {
        // 边框圆角
        val view = holder.itemView
        view.radius(SizeUtils.dp2px(4f))
        holder.setText(com.lihang.R.id.title, "# ${item.title}")
        holder.setText(com.lihang.R.id.content, item.content)
        holder.setText(R.id.postUserShowCount, "${item.postUserShowCount}人参与")
        holder.setVisible(R.id.isCollect, item.isCollect)

        // 话题图片
        val topImg = holder.getView<ImageView>(R.id.img)
        // 图片圆角
        topImg.radius(SizeUtils.dp2px(4f))

        val image = item.images.firstOrNull()
        topImg.loadImage(image?.url)

        // 参与用名户列表
        val personRv = holder.getView<RecyclerView>(R.id.list)
        val context = personRv.context
        // reverseLayout is true, so the first user is drawn at the end edge, and the list fills
        // from there.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        personRv.layoutManager = layoutManager

        // A fresh adapter on every bind means a recycled row never keeps the previous topic's
        // avatars.
        val personAdapter = PersonListAdapter(R.layout.item_post_head, null)
        personRv.adapter = personAdapter
        // With users null, setNewInstance gets null and the avatar list is left empty.
        personAdapter.setNewInstance(item.users?.toMutableList())

        holder.setVisible(R.id.select, topicId == item.id)
    }
}
