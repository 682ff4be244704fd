/*
 * Binds TodayRecipeBean items into rows with a rounded cover image, a name shown only for checked
 * items, and a spacer shown only before the first row.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.batchcooking.bean.TodayRecipeBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PrepareFoodRecipeAdapter(layoutResId: Int, data: MutableList<TodayRecipeBean>) :
    BaseQuickAdapter<TodayRecipeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: TodayRecipeBean) {
        val itemView = holder.itemView
        Glide.with(itemView.context)
            .load(item.imgCover11)
            .transform(RoundedCornersTransformation(DisplayUtils.dip2px(itemView.context, 4F), 0))
            .into(itemView.findViewById<ImageView>(R.id.iv_recipe))
        itemView.findViewById<TextView>(R.id.tv_recipe_name).text = item.name
        // Unchecked items hide the name with GONE, so it leaves no blank space.
        itemView.findViewById<View>(R.id.tv_recipe_name).visibility =
            if (item.checked) View.VISIBLE else View.GONE
        // Only position 0 shows the spacer, which gives the list a leading gap.
        itemView.findViewById<View>(R.id.v_space).visibility =
            if (holder.layoutPosition == 0) View.VISIBLE else View.GONE
    }

}
