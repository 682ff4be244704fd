/*
 * Renders each comment reply in a list: avatar, name, a reply label with relative time, the reply
 * text, up to four thumbnails with a "+n" overflow badge, and a quoted parent comment. convert
 * fills the header fields, imgArr then shows the images chosen by topViewD, and setTopView draws
 * the parent comment. In both places, image strings that are blank or equal to NULL_TEXT count as
 * absent. Every branch sets visibility both ways, so a recycled view never keeps images or badges
 * from an earlier row.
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
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.utils.TimeUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.net.request.bean.CommentDetail
import com.valmebex.roki.net.request.bean.ParentComment

class RecipeCommentAdapter(layoutResId: Int,data: MutableList<CommentDetail>?) :
    BaseQuickAdapter<CommentDetail, BaseViewHolder>(layoutResId, data){

    /**
     * The two arrays are parallel: index j names the container and the image view of the j-th
     * thumbnail. Their size of four caps how many images are shown.
     */
    private val picSlots = intArrayOf(R.id.rl_01, R.id.rl_02, R.id.rl_03, R.id.rl_04)
    private val picImages = intArrayOf(R.id.img1, R.id.img2, R.id.img3, R.id.img4)

    override fun convert(holder: BaseViewHolder, item: CommentDetail) {
        holder.getView<ImageView>(R.id.img).loadImageCircle(item.userFigureUrl)
        holder.setText(R.id.nickName,item.userName)
        holder.setText(R.id.sign,"回复了你的评论  "+ TimeUtils.formatRelativeTime(item.createDatetime))
        holder.getView<TextView>(R.id.content).text = item.content


        imgArr(topViewD(item),holder)
        setTopView(holder,item.parentComment)
    }


    // Falls back to the single image field when the list has no usable entries
    private fun topViewD(d:CommentDetail):List<String>{
        // For example, images ["", "<null>"] with image "a.jpg" gives ["a.jpg"]. A null list with
        // a blank image gives an empty list, which hides the picture area.
        val images = d.images?: emptyList()
        val normalized = images.filter { it.isNotBlank() && it != NULL_TEXT }
        if (normalized.isNotEmpty()) return normalized
        val single = d.image
        return if (single?.isNotBlank() == true && single != NULL_TEXT) listOf(single) else emptyList()
    }

    private fun imgArr(imgArr: List<String>,holder:BaseViewHolder){
        val imgVisible = imgArr.isNotEmpty()
        holder.getView<ViewGroup>(R.id.ll_pic_parent).visibility = if (imgVisible) View.VISIBLE else View.GONE

        for (j in picSlots.indices) {
            if (j < imgArr.size) {
                holder.getView<View>(picSlots[j]).visibility = View.VISIBLE
                holder.getView<ImageView>(picImages[j]).loadImage(imgArr[j])
            } else {
                holder.getView<View>(picSlots[j]).visibility = View.GONE
            }
        }

        holder.getView<TextView>(R.id.num).apply {
            // Counts the images beyond the four slots. With six images the first four show and the
            // badge reads "+2"; with four or fewer the count is zero or less and the badge is
            // hidden.
            val num = imgArr.size - picSlots.size
            val visible = num > 0
            visibility = if (visible) View.VISIBLE else View.GONE
            if (visible){
                radius(SizeUtils.dp2px(8f))
                text = "+$num"
            }
        }
    }


    private fun setTopView(holder:BaseViewHolder,parentComment:ParentComment?){
        val content = holder.getView<TextView>(R.id.tv_org_content)
        val img = holder.getView<ImageView>(R.id.iv_org_pic)
        // Clearing the text and hiding the image keeps a recycled row from showing another
        // comment's parent.
        if (parentComment == null){
            content.text = ""
            img.visibility = View.GONE
            return
        }
        content.text = getTextSpan(
            parentComment.userName,
            parentComment.content,
            ContextCompat.getColor(context, R.color.c_scan_title),
            ContextCompat.getColor(context, R.color.c_scan_title)
        )
        val url = parentComment.image
        if (url?.isNotBlank() == true && url != NULL_TEXT){
            img.visibility = View.VISIBLE
            img.loadImage(url)
        } else {
            img.visibility = View.GONE
        }
    }

    private fun getTextSpan(
        text1: String?,
        text2: String?,
        color1: Int,
        color2: Int
    ): SpannableString {
        val ss = SpannableString(text1 + ": " + text2)
        // end1 stops before the trailing space. For the name "Ann" the text is "Ann: ..." and end1
        // is 4, so bold and color1 cover "Ann:" and color2 starts at index 5, after the space.
        val end1 = (text1 + ": ").length - 1

        val span1 = ForegroundColorSpan(color1)
        ss.setSpan(span1, 0, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val span11 = StyleSpan(Typeface.BOLD)
        ss.setSpan(span11, 0, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val span2 = ForegroundColorSpan(color2)
        ss.setSpan(span2, end1 + 1, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    private companion object {
        const val NULL_TEXT = "<null>"
    }
}
