/*
 * Lists preparation steps, each with an optional rounded image and a text block. The text starts
 * with the step number over the total step count, styled with spans, and is followed by the step
 * description.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PrepareStepBean

class PrepareStepAdapter :
    BaseQuickAdapter<PrepareStepBean, BaseViewHolder>(R.layout.item_prepare_food_step) {
    override fun convert(holder: BaseViewHolder, item: PrepareStepBean) {
        holder.getView<ImageView>(R.id.iv_step).apply {
            // A null image hides the view; otherwise the view gets 12dp corners and the image
            // loads into it.
            visibility = if (item.image == null) View.GONE else View.VISIBLE
            item.image?.let {
                radius(DisplayUtils.dip2px(this@PrepareStepAdapter.context, 12F))
                Glide.with(this@PrepareStepAdapter.context).load(it).into(this)
            }
        }

        // The text is no/total, then a line break and the description, with total taken from the
        // adapter's current list size, so step 3 of 10 gives "3/10". The spans then style the
        // number, here [0,1), in darker 24dp text and "/10", here [1,4), in a lighter color.
        var span =
            SpannableStringBuilder("${item.no}/${data.size}\n" + item.description)
        //符号颜色
        span.setSpan(
            ForegroundColorSpan(
                Color.parseColor(
                    "#cc000000"
                )
            ), 0, item.no.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //文字字号
        span.setSpan(
            AbsoluteSizeSpan(
                24, true
            ), 0, item.no.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //总步数颜色
        span.setSpan(
            ForegroundColorSpan(
                Color.parseColor(
                    "#99000000"
                )
            ), item.no.toString().length, item.no.toString().length + "/${data.size}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.setText(R.id.tv_step, span)
    }
}
