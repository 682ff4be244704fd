/*
 * Shows each recommended question as plain text in tv_content. Tap handling comes from the
 * listeners the caller sets on the adapter.
 */
package com.valmebex.roki.jetpack.ui.speech

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R

/**
 * 推荐问句列表，点击后把问句发给语音/大模型。
 */
class SpeechRecommendListAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_content, item)
    }
}
