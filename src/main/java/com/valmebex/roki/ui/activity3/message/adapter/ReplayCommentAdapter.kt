/*
 * Binds each ReplayMsgBean to a message list row. The row shows the notifying user's avatar and
 * name, a relation tag, and one of three layouts. A reply notice fills the small-post group with
 * the replied comment and the post. A comment notice fills the big-post group with the post.
 * Anything else hides both groups. Every branch also sets the visibility of views it doesn't use,
 * because BaseQuickAdapter reuses holders across rows of different kinds. getTextSpan builds the
 * styled "name: content" text for quoted comments and posts.
 */
package com.valmebex.roki.ui.activity3.message.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.ui.views.ScalingTextView
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.activity3.message.bean.ReplayMsgBean
import skin.support.content.res.SkinCompatResources

/**
 * Each row is inflated from layoutResId, which must contain every view id that convert looks up.
 */
class ReplayCommentAdapter(layoutResId: Int, data: MutableList<ReplayMsgBean>?) :
    BaseQuickAdapter<ReplayMsgBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Picks the layout by checking which of reply and comment in notifyBody is non-null; reply
     * wins when both are set. If notifyUser is null, the avatar and name are left untouched.
     */
    override fun convert(holder: BaseViewHolder, item: ReplayMsgBean) {
        item.notifyBody?.notifyUser?.let {
            //头像
            holder.getView<ImageView>(R.id.iv_avatar).loadImageCircle(it.avatar)
            //名字
            holder.setText(R.id.tv_name, it.nickName ?: "")
        }

        //tag标签
        val type = (if (item.notifyBody?.notifyUser?.isPostMaster == true) 2 else 0) +
                if (item.notifyBody?.notifyUser?.isFans == true) 1 else 0
        // type packs two flags: postmaster adds 2 and fan adds 1, with null counting as false. For
        // example, a postmaster who is not a fan gives 2 and shows your_attention.
        when (type) {
            0 -> {
                // With no relation the tag is hidden, so a tag left on a reused holder doesn't
                // carry over.
                holder.setGone(R.id.bt_message_follow, true)
            }
            1 -> {
                holder.getView<TextView>(R.id.bt_message_follow).visible()
                holder.getView<TextView>(R.id.bt_message_follow)
                    .setText(R.string.your_fans)
            }
            2 -> {
                holder.getView<TextView>(R.id.bt_message_follow).visible()
                holder.getView<TextView>(R.id.bt_message_follow)
                    .setText(R.string.your_attention)
            }
            // Both flags set gives 3, which shows the same your_fans label as the fan-only case.
            3 -> {
                holder.getView<TextView>(R.id.bt_message_follow).visible()
                holder.getView<TextView>(R.id.bt_message_follow)
                    .setText(R.string.your_fans)
            }
        }

        // A reply notice quotes the comment that was replied to above the post, so it uses the
        // small layout and hides the big one.
        if (item.notifyBody?.reply != null) {
            //显示小贴子
            holder.setVisible(R.id.group_post_small, true)
            holder.setGone(R.id.group_post_big, true)
            holder.setText(
                R.id.tv_time,
                "回复了" + item.notifyBody?.comment?.user?.nickName + "的评论  " + "${item?.createdAtStr}"
            )
            holder.getView<TextView>(R.id.content).text = item.notifyBody?.reply?.content ?: ""
            // The replied comment appears as its author's name in bold followed by its text, both
            // in c_scan_title.
            item.notifyBody?.comment?.let {
                holder.getView<TextView>(R.id.tv_replay_small)
                    .text = getTextSpan(
                    it.user?.nickName ?: "",
                    it.content ?: "",
                    SkinCompatResources.getColor(context, R.color.c_scan_title),
                    SkinCompatResources.getColor(context, R.color.c_scan_title)
                )
            }
            item.notifyBody?.post?.let {
                holder.getView<TextView>(R.id.tv_post_small)
                    .text = getTextSpan(
                    it.user?.nickName ?: "",
                    it.content ?: "",
                    SkinCompatResources.getColor(context, R.color.c_scan_title),
                    SkinCompatResources.getColor(context, R.color.c_scan_title)
                )

                //图片
                holder.getView<View>(R.id.rl_video_ver_big).gone()
                // The big video frame was hidden just above because a reused holder may still show
                // it. A post with at least one video then shows the first video's cover instead of
                // an image, and a null list counts as empty.
                if ((it.videos?.size ?: 0) > 0) {
                    holder.getView<View>(R.id.rl_video_ver).visible()
                    holder.getView<ImageView>(R.id.iv_post_small).gone()
                    holder.getView<ImageView>(R.id.iv_video_ver)
                        .loadImage(it.videos?.get(0)?.url, SizeUtils.dp2px(2f))
                } else {
                    holder.getView<View>(R.id.rl_video_ver).gone()
                    holder.getView<ImageView>(R.id.iv_post_small).visible()
                    holder.getView<ImageView>(R.id.iv_post_small)
                        .loadImage(it.images?.firstOrNull()?.url, 2)
                }
            }
            // tv_reply is hidden for reply notices and shown for comment notices and the fallback.
            holder.setGone(R.id.tv_reply, true)
        } else if (item.notifyBody?.comment != null) {
            //显示大贴子
            holder.setText(R.id.tv_time, "评论了你的帖子  " + item?.createdAtStr)
            // A comment notice puts the comment text in content and the post in the big layout.
            // The post's author name uses c_scan_title and its text uses c_scan_sub_prompt_2.
            holder.setGone(R.id.group_post_small, true)
            holder.setVisible(R.id.group_post_big, true)
            holder.getView<TextView>(R.id.content).text = item.notifyBody?.comment?.content ?: ""

            item.notifyBody?.post?.let {
                holder.getView<TextView>(R.id.tv_post_big)
                    .text = getTextSpan(
                    it.user?.nickName ?: "",
                    it.content ?: "",
                    SkinCompatResources.getColor(context, R.color.c_scan_title),
                    SkinCompatResources.getColor(context, R.color.c_scan_sub_prompt_2)
                )
                //图片
                holder.getView<View>(R.id.rl_video_ver).gone()
                // This makes the same choice as the small layout: the first video wins over the
                // first image, after hiding the small video frame a reused holder might show.
                if ((it.videos?.size ?: 0) > 0) {
                    holder.getView<View>(R.id.rl_video_ver_big).visible()
                    holder.getView<ImageView>(R.id.iv_post_big).gone()
                    holder.getView<ImageView>(R.id.iv_video_ver_big)
                        .loadImage(it.videos?.get(0)?.url, SizeUtils.dp2px(2f))
                } else {
                    holder.getView<View>(R.id.rl_video_ver_big).gone()
                    holder.getView<ImageView>(R.id.iv_post_big).visible()
                    holder.getView<ImageView>(R.id.iv_post_big)
                        .loadImage(it.images?.firstOrNull()?.url, 2)

                }
            }

            holder.setVisible(R.id.tv_reply, true)
        } else {
            // With neither reply nor comment, content is cleared through
            // ScalingTextView.setOriginText and every post view is hidden.
            holder.getView<ScalingTextView>(R.id.content).apply {
                setOriginText("")
            }
            holder.setText(R.id.tv_time, "${item.createdAtStr ?: ""}")

            holder.getView<View>(R.id.rl_video_ver).gone()
            holder.getView<View>(R.id.rl_video_ver_big).gone()
            holder.setGone(R.id.group_post_small, true)
            holder.setGone(R.id.group_post_big, true)
            holder.setVisible(R.id.tv_reply, true)
        }
    }


    /**
     * Returns "name: content" with the name and colon bold in titleColor and the text after the
     * separator in contentColor.
     */
    private fun getTextSpan(
        name: String,
        content: String,
        titleColor: Int,
        contentColor: Int
    ): SpannableString {
        val contentTotal = "$name: $content"
        val str = SpannableString(contentTotal)
        // length is the name's length plus the two-character ": " separator. Joining a one-element
        // array with an empty separator returns that string unchanged, so for name "Ann" length is
        // 5.
        val length = TextUtils.join(
            "",
            arrayOf(
                "$name: "
            )
        ).toString().length
        // Ending at length - 1 stops before the space. For "Ann: hi" the title spans cover indexes
        // 0 to 3 ("Ann:"), and index 4 stays unstyled. An empty name still styles the colon.
        str.setSpan(
            ForegroundColorSpan(titleColor),
            0,
            length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        str.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The content span starts at length, so for "Ann: hi" it covers "hi" at indexes 5 to 6.
        str.setSpan(
            ForegroundColorSpan(contentColor),
            length,
            str.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return str
    }

}
