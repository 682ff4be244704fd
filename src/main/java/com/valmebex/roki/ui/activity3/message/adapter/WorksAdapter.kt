/*
 * Binds each work-review message row: title, details, time, an unread dot, and an optional quoted
 * comment shown as a styled "name: content" line with a thumbnail. convert fills the plain fields,
 * then bindQuote builds the quote text through getTextSpan and picks its image through validImage.
 */
package com.valmebex.roki.ui.activity3.message.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.activity3.message.bean.RefComment
import com.valmebex.roki.ui.activity3.message.bean.ShowWorksMsgBean

/**
 * 作品审核消息
 */
class WorksAdapter(layoutResId: Int, data: MutableList<ShowWorksMsgBean>?) :
    BaseQuickAdapter<ShowWorksMsgBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: ShowWorksMsgBean) {
        // A null or blank title falls back to the fixed review label.
        val title = item.title?.takeIf { it.isNotBlank() } ?: "管理员审核"
        holder.setText(R.id.tv_post_state, title)
        holder.setText(R.id.tv_post_state_det, item.content)
        holder.setText(R.id.tv_post_time, item.createDatetime)
        // The dot is shown only when readStatus is exactly false; true or null both hide it.
        holder.setGone(R.id.v_unread_dot, item.readStatus != false)
        bindQuote(holder, item.refComment, item.image)
    }

    private fun bindQuote(holder: BaseViewHolder, ref: RefComment?, fallbackImage: String?) {
        val ll_quote = holder.getView<View>(R.id.ll_quote)
        // Both branches set visibility because rows are reused, so a row that once showed a quote
        // must hide it again.
        if (ref == null) {
            ll_quote.gone()
            return
        }
        ll_quote.visible()
        val tv_post_big = holder.getView<TextView>(R.id.tv_post_big)
        tv_post_big.text = getTextSpan(
            ref.userName.orEmpty(),
            ref.content.orEmpty(),
            ContextCompat.getColor(context, R.color.c_scan_title),
            ContextCompat.getColor(context, R.color.c_scan_sub_prompt_2)
        )
        // The quote's own image wins; the message image is used only when the quote's is null,
        // blank or the literal "<null>".
        val qImg = validImage(ref.image) ?: validImage(fallbackImage)
        val imgBig = holder.getView<ImageView>(R.id.iv_post_big)
        if (qImg == null) {
            imgBig.gone()
        } else {
            imgBig.visible()
            imgBig.loadImage(qImg, 4)
        }
    }

    private fun validImage(url: String?): String? =
        url?.takeIf { it.isNotBlank() && it != "<null>" }

    /**
     * 有头部的引用内容
     */
    private fun getTextSpan(head: String, body: String, headColor: Int, bodyColor: Int): SpannableString {
        val showContent = "$head: $body"
        val spannableString = SpannableString(showContent)

        // 处理字体颜色
        // 获取第一个冒号的位置,头部加粗，内容位置則不加粗
        val firstColonIndex = (head + ": ").length - 1
        // For head "Ann" and body "hi", the text is "Ann: hi" and firstColonIndex is 5 - 1 = 4, so
        // the bold head color covers indices 0 to 3, "Ann:", leaving the space unstyled.
        run {
            val endIndex = firstColonIndex.coerceAtMost(spannableString.length)
            if (endIndex > 0) {
                spannableString.setSpan(
                    ForegroundColorSpan(headColor),
                    0,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // 内容字体，规定颜色
        val sta = firstColonIndex + 1
        // Body color starts one past the space, index 5 in the example; with an empty body, sta
        // equals the length and no span is added.
        if (sta < spannableString.length) {
            spannableString.setSpan(
                ForegroundColorSpan(bodyColor),
                sta,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }
}
