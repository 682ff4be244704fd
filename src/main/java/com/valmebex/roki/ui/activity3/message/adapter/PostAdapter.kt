/*
 * Binds one post audit notification per row: a fixed state label, the audit result, the creation
 * time, and a preview of the audited post. The preview loads the first image and sets a caption
 * whose author name is bold and colored apart from the content. It then switches between the video
 * container and the big image depending on whether the post has videos. Nothing in the preview is
 * touched when notifyBody or its post is null.
 */
package com.valmebex.roki.ui.activity3.message.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.activity3.message.bean.ReplayMsgBean
import skin.support.content.res.SkinCompatResources

class PostAdapter(layoutResId: Int, data: MutableList<ReplayMsgBean>?) :
    BaseQuickAdapter<ReplayMsgBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: ReplayMsgBean) {
        holder.setText(R.id.tv_post_state, "管理员审核")
        holder.setText(R.id.tv_post_state_det, item.notifyBody?.post?.auditResult)
        holder.setText(R.id.tv_post_time, item.createdAt)
        item.notifyBody?.post?.let { post ->
            holder.getView<ImageView>(R.id.iv_post_big)
                .loadImage(post.images?.getOrNull(0)?.url, 4)
            holder.getView<TextView>(R.id.tv_post_big)
                .setText(
                    getTextSpan(
                        post.user?.nickName ?: "",
                        post.content ?: "",
                        SkinCompatResources.getColor(context, R.color.c_scan_title),
                        SkinCompatResources.getColor(context, R.color.c_scan_sub_prompt_2)
                    )
                )
            // With at least one video, the first video's url goes into the video view with 4 dp
            // converted to pixels as the second argument, while the image branch passes a plain 4.
            // A null video list counts as zero.
            if ((post.videos?.size ?: 0)>0){
                holder.getView<RelativeLayout>(R.id.rl_video_ver).visible()
                holder.getView<ImageView>(R.id.iv_post_big).gone()

                holder.getView<ImageView>(R.id.iv_video_ver)
                    .loadImage(post.videos?.get(0)?.url, SizeUtils.dp2px(4f))
            }else{
                holder.getView<RelativeLayout>(R.id.rl_video_ver).gone()
                holder.getView<ImageView>(R.id.iv_post_big).visible()

                holder.getView<ImageView>(R.id.iv_post_big)
                    .loadImage(post.images?.getOrNull(0)?.url, 4)
            }
        }
    }

    private fun getTextSpan(
        userName: String,
        content: String,
        titleColor: Int,
        contentColor: Int
    ): SpannableString {

        val spanStr = SpannableString("$userName: $content")
        // This is the index of the space in "name: ". For example, "Bo: hi" gives 3, so "Bo:" is
        // colored and bold over 0 until 3, the content color runs from 4 to the end, and the space
        // is left unstyled.
        val startContentIndex = "$userName: ".length - 1
        spanStr.setSpan(
            ForegroundColorSpan(titleColor),
            0,
            startContentIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

        )
        spanStr.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            startContentIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //名称加粗
        spanStr.setSpan(
            ForegroundColorSpan(contentColor),
            startContentIndex + 1,
            spanStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanStr
    }

}
