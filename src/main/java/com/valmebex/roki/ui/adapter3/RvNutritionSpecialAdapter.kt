/*
 * Binds nutrition entries into a striped table of name, value and a rounded declaration tag. The
 * tag's background and text colours come from ColorHelp, and a background view is shown on odd
 * positions only.
 */
package com.valmebex.roki.ui.adapter3

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.NutritionBean
import com.valmebex.roki.R
import com.valmebex.roki.utils.ColorHelp
import com.valmebex.roki.utils.setRadius

class RvNutritionSpecialAdapter(context: Context, layout: Int, data: MutableList<NutritionBean>) :
    BaseQuickAdapter<NutritionBean, BaseViewHolder>(layout,data) {

    override fun convert(holder: BaseViewHolder, item: NutritionBean) {
        holder.setText(R.id.tv_name, item.nutritionName)
            .setText(R.id.tv_value, item.nutritionValue)
            .setText(R.id.tv_tag, item.contentDeclare ?: "")
            .setBackgroundColor(R.id.tv_tag, ColorHelp.getNutritionBgColor(item.contentDeclare ?: ""))
            .setTextColor(R.id.tv_tag, ColorHelp.getNutritionNameColor(item.contentDeclare ?: ""))
        // Rounds the tag corners to 8dp converted to pixels; this runs on every bind.
        holder.getView<View>(R.id.tv_tag).setRadius(SizeUtils.dp2px(8f))

        // Index 0 hides v_bg, index 1 shows it and index 2 hides it again. Both branches set
        // visibility because holders are reused.
        if (getItemPosition(item) % 2 == 1) {
            holder.getView<View>(R.id.v_bg).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.v_bg).visibility = View.GONE
        }

    }

}
