/*
 * A BaseQuickAdapter for CircleBean rows. convert binds no fields, so each row shows its layout
 * exactly as inflated. The three boolean flags are public state that callers may set.
 */
package com.valmebex.roki.ui.page.friend.circle.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean

class CircleAdapter(layoutResId: Int, data: MutableList<CircleBean>?) :
    BaseQuickAdapter<CircleBean, BaseViewHolder>(layoutResId, data) {

    var isBlockPost = false


    var removeBg = false

    var showDelete = false // 显示删除图标

    override fun convert(holder: BaseViewHolder, item: CircleBean) {
    }
}
