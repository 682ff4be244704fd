/*
 * Renders like notifications for comments in a list: avatar, name and a liked label with relative
 * time, with the picture group and body text always hidden. The liked comment from refComment is
 * drawn as a bold name followed by its content, plus its image when the string is non-empty. With
 * no refComment, the quote is cleared and the image hidden, so recycled rows do not keep old
 * content.
 */
package com.valmebex.roki.ui.activity3.message.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.utils.TimeUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.net.request.bean.CommentDetail

class RecipeLikeCommentAdapter(layoutResId: Int,data: MutableList<CommentDetail>?) :
    BaseQuickAdapter<CommentDetail, BaseViewHolder>(layoutResId, data){

    override fun convert(holder: BaseViewHolder, item: CommentDetail) {
        holder.getView<ImageView>(R.id.img).loadImageCircle(item.userFigureUrl)
        holder.setText(R.id.nickName,item.userName)

        holder.setText(R.id.sign,"点赞了你的评论  "+TimeUtils.formatRelativeTime(item.createDatetime))
        // Both views are hidden for every row, so any pictures or body text on the item are never
        // shown by this adapter.
        holder.getView<ViewGroup>(R.id.ll_pic_parent).visibility = View.GONE
        holder.getView<TextView>(R.id.content).visibility = View.GONE


        item.refComment?.let {c->
            holder.getView<TextView>(R.id.tv_org_content).text = getTextSpan(
                c.userName,
                c.content,
                ContextCompat.getColor(context, R.color.c_scan_title),
                ContextCompat.getColor(context, R.color.c_scan_title)
            )
            val topImg = holder.getView<ImageView>(R.id.iv_org_pic)
            c.image?.let {
                // Here only a null or empty string counts as no image, unlike
                // RecipeCommentAdapter, so blank strings and "<null>" are passed to loadImage.
                if(it.isNotEmpty()){
                    topImg.visibility = View.VISIBLE
                    topImg.loadImage(it,4)
                }else{
                    topImg.visibility = View.GONE
                }
            }?: kotlin.run {
                topImg.visibility = View.GONE
            }

        }?: kotlin.run {
            holder.setText(R.id.tv_org_content, "")
            holder.getView<ImageView>(R.id.iv_org_pic).visibility = View.GONE
        }
    }

    private fun getTextSpan(
        text1: String?,
        text2: String?,
        color1: Int,
        color2: Int
    ): SpannableString {
        val ss = SpannableString(text1 + ": " + text2)
        // Same split as RecipeCommentAdapter. For "Ann", end1 is 4, so the range [0,4) gets bold
        // and color1, and the content from index 5 onward gets color2.
        val end1 = (text1 + ": ").length - 1

        val span1 = ForegroundColorSpan(color1)
        ss.setSpan(span1, 0, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val span11 = StyleSpan(Typeface.BOLD)
        ss.setSpan(span11, 0, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val span2 = ForegroundColorSpan(color2)
        ss.setSpan(span2, end1 + 1, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }



}
