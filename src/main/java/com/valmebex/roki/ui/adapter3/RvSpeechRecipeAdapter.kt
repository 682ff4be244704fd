/*
 * Binds each recipe carried in a speech assistant reply to one item_speech_recipe card, with its
 * image and title. The adapter has no click handling, so any reaction to taps is set up by the
 * host.
 */
package com.valmebex.roki.ui.adapter3

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.model.bean.SpeechMessageBean

/**
 * 语音助手回复中的菜谱卡片：封面和菜名。
 */
class RvSpeechRecipeAdapter :
    BaseQuickAdapter<SpeechMessageBean.ChatContentBean.SpeechMessageRecipeBean, BaseViewHolder>(R.layout.item_speech_recipe) {

    override fun convert(holder: BaseViewHolder, item: SpeechMessageBean.ChatContentBean.SpeechMessageRecipeBean) {
        // Uses the one-argument loadImage with imageUrl, unlike the recipe category cards, which
        // pass a corner size.
        holder.getView<ImageView>(R.id.iv_recipe).loadImage(item.imageUrl)
        holder.setText(R.id.tv_recipe_name, item.title)
    }
}
