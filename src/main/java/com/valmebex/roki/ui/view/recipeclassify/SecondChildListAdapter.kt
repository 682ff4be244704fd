/*
 * Binds each Tag to a grid cell with its icon and name. A tap opens the "ClassifyTagRecipe" page
 * with the Tag in a Bundle under "tagsTagRecipe". It also reports a Umeng event that carries the
 * tag name as second_category.
 */
package com.valmebex.roki.ui.view.recipeclassify

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.ui.UIService
import com.valmebex.common.pojos.Tag
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.UiUtils
import com.umeng.analytics.MobclickAgent

class SecondChildListAdapter(layoutResId: Int, data: MutableList<Tag>) :
    BaseQuickAdapter<Tag, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Tag) {
        val imageView = holder.getView<ImageView>(R.id.iv_tag)
        val url = item.iconUrl
        // The options are built anew on each bind. All three fallback images are the same default
        // picture, and the corner radius is the dp_8 dimension converted to whole pixels.
        val imageOptions = ImageOptions().apply {
            cornersRadius = UiUtils.getResources().getDimension(R.dimen.dp_8).toInt() //设置圆角
            placeholder = R.mipmap.img_default //占位
            error = R.mipmap.img_default //错误
            fallback = R.mipmap.img_default //加载为空
        }
        imageView.loadImage(url, imageOptions)

        holder.getView<TextView>(R.id.tv_recipe_tag_name).text = item.name
        // The listener is set again on every bind, so a recycled cell always acts on the item it
        // now shows.
        holder.itemView.setOnClickListener {
            val b = Bundle()
            b.putParcelable("tagsTagRecipe", item)
            UIService.getInstance().postPage("ClassifyTagRecipe", b)

            // 友盟
            val option = HashMapBuilder().add("second_category", item.name)
            MobclickAgent.onEventObject(context, "click_cook_category_level_two", option.buildCommonParams())
        }
    }
}
