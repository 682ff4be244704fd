/*
 * Binds PrepareStepBean preparation steps into item_today_recipe_step rows. A recipe header
 * appears only on the first step of each recipe, followed by an optional step picture and step
 * text prefixed by the step's position within the recipe.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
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

class TodayRecipeStepAdapter :
    BaseQuickAdapter<PrepareStepBean, BaseViewHolder>(R.layout.item_today_recipe_step) {

    override fun convert(holder: BaseViewHolder, item: PrepareStepBean) {
        // Rows whose no is anything but 1, including null, hide the header; only the first step
        // fills it with the recipe name and a rounded cover.
        holder.setGone(R.id.ll_recipe_title, item.no?.toInt() != 1)
        item.no?.takeIf { it == 1 }?.let {
            holder.setText(R.id.tv_name, item.recipeName)
            Glide.with(context).load(item.cover).into(holder.getView<ImageView>(R.id.iv_cover))
            radius(holder.getView(R.id.iv_cover), DisplayUtils.dip2px(context, 4F))
        }
        // A null image hides the picture view, so a recycled row doesn't show a stale picture.
        holder.getView<ImageView>(R.id.iv_step).visibility = if (item.image == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        item.image?.let {
            radius(holder.getView(R.id.iv_step), DisplayUtils.dip2px(context, 12F))
            Glide.with(context).load(it).into(holder.getView<ImageView>(R.id.iv_step))
        }
        // For no 2 and count 5, the title is "2/5 " (length 4), so characters 0 to 4 are grayed at
        // 60% black and the description keeps the default color. A null no or count prints as
        // "null".
        val title = "${item.no}/${item.count} "
        val builder = SpannableStringBuilder(title + item.description)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#99000000")),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.setText(
            R.id.tv_step,
            builder
        )
    }
}
