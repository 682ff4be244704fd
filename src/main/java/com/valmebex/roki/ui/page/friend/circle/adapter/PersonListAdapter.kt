/*
 * Binds each CircleUser's avatar into the row's round image view. CircleListAdapter creates one
 * instance per circle card for its horizontal member strip.
 */
package com.valmebex.roki.ui.page.friend.circle.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleUser

class PersonListAdapter(layoutResId: Int, data: MutableList<CircleUser>?) :
    BaseQuickAdapter<CircleUser, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: CircleUser) {

        holder.getView<ImageView>(R.id.image).loadImageCircle(item.avatar)
    }

}
