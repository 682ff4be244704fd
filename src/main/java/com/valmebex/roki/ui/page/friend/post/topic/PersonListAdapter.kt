/*
 * Binds a list of post users to rows that show only each user's avatar, loaded as a circle.
 */
package com.valmebex.roki.ui.page.friend.post.topic

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostUser

class PersonListAdapter(layoutResId: Int,data: MutableList< PostUser>?) : BaseQuickAdapter<PostUser, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PostUser) {
        // All other PostUser fields are ignored, so the layout passed in only needs an ivAvatar
        // ImageView.
        holder.getView<ImageView>(R.id.ivAvatar).loadImageCircle(item.avatar)
    }
}
