/*
 * Binds each Recipe to a list row. The row and the cover image get 8dp rounded corners, the recipe
 * name becomes the title, and the recipe's labelList is shown as tags in a TagFlowLayout. Each tag
 * is a TextView inflated from tag_food.
 */
package com.valmebex.roki.ui.page.food

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class PFoodListAdapter(layoutId: Int, data: MutableList<Recipe>?) :
    BaseQuickAdapter<Recipe, BaseViewHolder>(layoutId, data) {
    var topicId: String? = null

    override fun convert(holder: BaseViewHolder, item: Recipe) {
        holder.itemView.radius(SizeUtils.dp2px(8f))
        holder.setText(R.id.title, item.name)

        val img = holder.getView<ImageView>(R.id.img)
        img.radius(SizeUtils.dp2px(8f))
        img.loadImage(item.imgCover11)
        val tagFlowLayout = holder.getView<TagFlowLayout>(R.id.tagFlowLayout)
        // A new TagAdapter is set on every bind, so a recycled row shows the current recipe's
        // labels and not those of the recipe it held before.
        tagFlowLayout.adapter = object : TagAdapter<String>(item.labelList) {
            override fun getView(parent: FlowLayout, position: Int, name: String): View {
                val tagView =
                    LayoutInflater.from(context).inflate(R.layout.tag_food, null) as TextView
                tagView.text = name
                tagView.radius(SizeUtils.dp2px(2f))
                return tagView
            }
        }

    }

}
