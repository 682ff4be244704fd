/*
 * Binds nutrition tags into rows whose name is the content declaration followed by the nutrient
 * name. Both texts are coloured by ColorHelp from that declaration, and a split line is shown
 * under every row except the last.
 */
package com.valmebex.roki.ui.adapter3

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.NutritionTagBean
import com.valmebex.roki.R
import com.valmebex.roki.utils.ColorHelp

class RvNutritionAdapter(context: Context, layout: Int) :
    BaseQuickAdapter<NutritionTagBean, BaseViewHolder>(layout) {


    override fun convert(holder: BaseViewHolder, item: NutritionTagBean) {
        holder.setText(R.id.tv_name, item.contentDeclare + item.nutritionName)
            .setText(R.id.tv_desc, item.nutritionValue)
        holder.setTextColor(R.id.tv_name, ColorHelp.getNutritionNameColor(item.contentDeclare))
            .setTextColor(R.id.tv_desc, ColorHelp.getNutritionValueColor(item.contentDeclare))
        // getItemPosition finds the item in the data, so with 5 items the row at index 4 hides
        // v_split and the others show it.
        holder.setVisible(R.id.v_split, getItemPosition(item) != itemCount - 1)

    }


}
