/*
 * Binds one like notification per row: the liking user's round avatar and name, a relationship
 * label, a time line, and a preview of the liked post. The preview shows either the first video's
 * image or the first picture, followed by a caption of author name and content. convert reads
 * everything from item.notifyBody and skips the user part or the post part when that is null.
 * getTextSpan builds the caption with colors taken from the current skin.
 */
package com.valmebex.roki.ui.activity3.message.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.activity3.message.bean.ReplayMsgBean
import skin.support.content.res.SkinCompatResources

class LikeAdapter(layoutResId: Int, data: MutableList<ReplayMsgBean>?) :
    BaseQuickAdapter<ReplayMsgBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: ReplayMsgBean) {
        item.notifyBody?.notifyUser?.let {
            holder.getView<ImageView>(R.id.iv_mine_head)
                .loadImageCircle(it.avatar)
            holder.setText(R.id.tv_mine_user_name, it.nickName ?: "")
        }
        // 1: fan, 2: post master, 3: both
        var showCon: Int = 0
        item.notifyBody?.notifyUser?.let {
            showCon =
                (if (it.isFans == true) 1 else 0) + (if (it.isPostMaster == true) 2 else 0)
        }
        // Each shown case sets VISIBLE explicitly because a recycled holder may have been hidden
        // by the else branch for an earlier row. Case 3 shows the same fans text as case 1.
        when (showCon) {
            1 -> {
                holder.getView<TextView>(R.id.tv_cont).apply {
                    visibility = View.VISIBLE
                    setText(R.string.your_fans)
                }

            }
            2 -> {
                holder.getView<TextView>(R.id.tv_cont).apply {
                    visibility = View.VISIBLE
                    setText(R.string.your_attention)
                }
            }
            3 -> {
                holder.getView<TextView>(R.id.tv_cont).apply {
                    visibility = View.VISIBLE
                    setText(R.string.your_fans)
                }
            }
            else -> holder.setGone(R.id.tv_cont, true)
        }
        holder.setText(R.id.tv_time, "点赞了你的帖子  ${item.createdAtStr}")
        item.notifyBody?.post?.let {
            // A post with at least one video shows the video container and hides the big image; a
            // null or empty video list goes to the image branch.
            if ((it.videos?.size ?: 0) > 0) {
                holder.getView<RelativeLayout>(R.id.rl_video_ver).visible()
                holder.getView<ImageView>(R.id.iv_post_big).gone()

                holder.getView<ImageView>(R.id.iv_video_ver)
                    .loadImage(it.videos?.get(0)?.url, SizeUtils.dp2px(4f))
            } else {
                holder.getView<RelativeLayout>(R.id.rl_video_ver).gone()
                holder.getView<ImageView>(R.id.iv_post_big).visible()

                holder.getView<ImageView>(R.id.iv_post_big)
                    .loadImage(it.images?.firstOrNull()?.url, 4)
            }
            holder.getView<TextView>(R.id.tv_post_big)
                .setText(
                    getTextSpan(
                        it.user?.nickName ?: "",
                        it.content ?: "",
                        SkinCompatResources.getColor(context, R.color.c_scan_title),
                        SkinCompatResources.getColor(context, R.color.c_scan_sub_prompt_2)
                    )
                )
        }
    }

    private fun getTextSpan(
        userName: String,
                            content: String,
                            titleColor: Int,
                            contentColor: Int
    ): SpannableString {

        val spanStr = SpannableString("$userName: $content")
        // This is the index of the space after the colon. For "Amy", "Amy: " has length 5, so the
        // index is 4: the name and colon get the title color and bold over 0 until 4, the space
        // gets no span, and the content color runs from 5 to the end.
        val startContentIndex = "$userName: ".length - 1
    spanStr.setSpan(
            ForegroundColorSpan(titleColor),
        0,
        startContentIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

    )
            spanStr.setSpan(StyleSpan(Typeface.BOLD), 0, startContentIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //名称加粗
        spanStr.setSpan(
            ForegroundColorSpan(contentColor),
        startContentIndex + 1,
        spanStr.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
        return spanStr
    }
}
