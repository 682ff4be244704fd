/*
 * Binds each health recipe to a row with its name and cover image, loading imgCover11 through
 * Glide with one options object shared by every row of this adapter.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.HealthRecipe

class HealthRecipeListAdapter(
    layoutResId: Int,
    data: MutableList<HealthRecipe>?
) :
    BaseQuickAdapter<HealthRecipe, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    /**
     * Placeholder and error both use the default recipe icon, and DiskCacheStrategy.NONE keeps
     * loaded images out of Glide's disk cache, so any load not served from memory is fetched
     * again.
     */
    private val options: RequestOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.mipmap.icon_recipe_default)
        .error(R.mipmap.icon_recipe_default)
        .priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.NONE)

    override fun convert(holder: BaseViewHolder, item: HealthRecipe) {
        holder.setText(R.id.tv_recipe_name, item.name)
        holder.getView<ImageView>(R.id.iv_tag_recipe).also { img ->
            Glide.with(context)
                .load(item.imgCover11)
                .apply(options)
                .into(img)
        }

    }
}
