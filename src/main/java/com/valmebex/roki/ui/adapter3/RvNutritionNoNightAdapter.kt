/*
 * Binds nutrition tags into rows whose name is the declaration plus the nutrient name. The name
 * and tv_value take ColorHelp's NoNight colour for the declaration, the description gets a fixed
 * colour, and the split line hides on the last row.
 */
package com.valmebex.roki.ui.adapter3

import android.content.Context

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.NutritionTagBean
import com.valmebex.roki.R
import com.valmebex.roki.utils.ColorHelp

class RvNutritionNoNightAdapter(context: Context, layout: Int) :
    BaseQuickAdapter<NutritionTagBean, BaseViewHolder>(layout) {


    override fun convert(holder: BaseViewHolder, item: NutritionTagBean) {
        holder.setText(R.id.tv_name, item.contentDeclare + item.nutritionName)
            .setText(R.id.tv_desc, item.nutritionValue)
        holder.setTextColor(R.id.tv_name, ColorHelp.getNutritionTexColorNoNight(item.contentDeclare))
            .setTextColor(R.id.tv_value, ColorHelp.getNutritionTexColorNoNight(item.contentDeclare))
            .setTextColor(R.id.tv_desc, ColorUtils.getColor(R.color.black50))
        // With itemCount 3, only the item found at index 2 hides v_split.
        holder.setVisible(R.id.v_split, getItemPosition(item) != itemCount - 1)

    }


}
