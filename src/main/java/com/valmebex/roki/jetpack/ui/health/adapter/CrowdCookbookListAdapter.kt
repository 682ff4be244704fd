/*
 * Binds each CrowdCookbookBean to a recipe card with its name, a Glide-loaded cover, an energy
 * line, the favourite icon's selected state, a play icon and up to three tag views. Each bind
 * rebuilds the tag row, so recycled cards never keep another item's tags.
 */
package com.valmebex.roki.jetpack.ui.health.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.GlideRoundTransform

//人群菜谱列表
class CrowdCookbookListAdapter(layoutResId: Int, data: MutableList<CrowdCookbookBean> ):BaseQuickAdapter<CrowdCookbookBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, item: CrowdCookbookBean) {
        holder.setText(R.id.tv_theme_recipe_name,item.name)
        // The cover loads without animation through the GlideRoundTransform(12) transform and
        // falls back to icon_recipe_default when loading fails.
        Glide.with(context)
            .load(item.imgCover169)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .apply(RequestOptions().dontAnimate().transform(GlideRoundTransform(12)))
            .error(R.mipmap.icon_recipe_default)
            .into(holder.getView(R.id.iv_theme_item_img))
        // toInt truncates, so a nutritionVal of 245.8 with unit kcal shows as "245 kcal"; a null
        // unit prints as the text null.
        holder.setText(R.id.tv_recipe_energy,"${item.nutritionVal.toInt()} ${item.nutritionUnit}")

        val loveView = holder.getView<View>(R.id.iv_love_theme)
        // isCollected must be non-null here, since the !! throws on null.
        loveView.isSelected = item.isCollected!!

        // The play icon shows only when video is neither null nor empty.
        holder.setVisible(R.id.iv_play,!TextUtils.isEmpty(item.video))
        holder.getView<LinearLayout>(R.id.ll_nutritionVal).apply {
            // Clears the tags this recycled view showed for its previous item.
            removeAllViews()
            item.declareTags?.let {
                if (!it.isNullOrEmpty()){
                    // At most the first three tags are shown, so a list of five adds three views.
                    for (str in it.take(3)){
                        val root =
                            (context.getSystemService( Context.LAYOUT_INFLATER_SERVICE
                            ) as LayoutInflater).inflate(R.layout.item_recipe_tags, null)
                        var  text: TextView = root.findViewById<View>(R.id.tv_theme_recipe_number) as TextView
                        text.setText(str)
                        val debugImgParams =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        // setMargins takes pixels, so each tag gets 10 pixels on both sides.
                        debugImgParams.setMargins(10, 0, 10, 0)
                        text.layoutParams = debugImgParams
                        holder.getView<LinearLayout>(R.id.ll_nutritionVal).addView(text)
                    }
                }
            }
        }

    }
}
