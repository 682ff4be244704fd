/*
 * Shows a horizontal row of food cards in which each card is either a device card with a device
 * picture or a recipe card that shows one recipe at a time from its cookbook list. The adapter
 * keeps a parallel list that records, for each card position, which recipe in that card's list is
 * showing. setNewInstance must fill that list before any bind. convert then reads it by position,
 * and switchAllItems moves every recipe card on by one and redraws only the rows it changed.
 */
package com.valmebex.roki.ui.adapter3

import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.FoodCard
import com.valmebex.common.pojos.Recipe
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.visible

import jp.wasabeef.glide.transformations.BlurTransformation

class FoodCardAdapter : BaseQuickAdapter<FoodCard, BaseViewHolder>(R.layout.item_foodcard) {

    /**
     * One entry per card in data, holding the index into that card's cookbookList; it is only kept
     * in step with data by setNewInstance.
     */
    private val currentIndexList = mutableListOf<Int>()

    override fun convert(holder: BaseViewHolder, item: FoodCard) {
        val itemView = holder.itemView
        itemView.radius(SizeUtils.dp2px(8f))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            itemView.outlineAmbientShadowColor = 0xFF999999.toInt()
            itemView.outlineSpotShadowColor = 0xFF999999.toInt()
        }
        val textView = holder.getView<TextView>(com.lihang.R.id.title)
        textView.text = item.cardTitle

        // The bound position indexes currentIndexList, so this list must already have an entry for
        // every position in data.
        val position = holder.adapterPosition
        val index = currentIndexList[position]
        showItemData(holder, item, index)
    }

    /**
     * Starts every card on its first recipe; a null list leaves the index list empty, matching the
     * empty data.
     */
    override fun setNewInstance(list: MutableList<FoodCard>?) {
        super.setNewInstance(list)
        currentIndexList.clear()
        list?.forEach {
            currentIndexList.add(0)
        }
    }

    private fun showItemData(holder: BaseViewHolder, item: FoodCard, cookbookIndex: Int) {
        // When cookbookList is null, currentRecipe is null, so a recipe card binds a null name and
        // null cover URLs.
        val currentRecipe: Recipe? = item.cookbookList?.getOrNull(cookbookIndex)
        val iv_image = holder.getView<ImageView>(R.id.iv_image)
        val iv_image_bg = holder.getView<ImageView>(R.id.iv_image_bg)
        val tv_text = holder.getView<TextView>(R.id.tv_text)
        val tvBg = holder.getView<TextView>(R.id.tvBg)
        val container = holder.getView<View>(R.id.ll_item_container)
        val llRoot = holder.getView<View>(R.id.llRoot)
        // 计算单项卡片的宽度（屏幕宽度 - 左右边距 - 卡片间距 - 右侧展示区域）/ 卡片数量
        val activityActualWidth = GridColumnCalculator.getActivityActualWidth(context)
        // Example with a 1200px activity at density 2: (1200 - 64 - 80 - 120) / 5 = 936 / 5 = 187
        // by integer division.
        var calculateCardWidth =
            ((activityActualWidth - SizeUtils.dp2px(16f) * 2 - SizeUtils.dp2px(8f) * 5 - SizeUtils.dp2px(60f)) / 5)
        // The floor of 104dp (208px in the example) overrides the 187px result, so narrow screens
        // keep readable cards and the row overflows instead.
        calculateCardWidth = calculateCardWidth.coerceAtLeast(SizeUtils.dp2px(104f))
        llRoot.layoutParams =
            (llRoot.layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = calculateCardWidth
                height =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                rightMargin = SizeUtils.dp2px(8f)
            }


        // The live blur behind the title needs RenderEffect, so older systems show tvBg unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            tvBg.setRenderEffect(
                RenderEffect.createBlurEffect(
                    20f, 20f,
                    Shader.TileMode.CLAMP
                )
            )
        }
        // Device cards hide all recipe views and show only the device image on a translucent dark
        // background; the text is never set, because the views are gone.
        if (item.cardType == "device") {
            tvBg.gone()
            tv_text.gone()
            Glide.with(context).load(item.deviceImage).into(iv_image)
            iv_image_bg.gone()
            container.setBackgroundColor(Color.parseColor("#1A000000"))
        } else {
            // Views are recycled across card types, so each branch sets visibility and background
            // explicitly to undo the other branch.
            container.setBackgroundColor(Color.parseColor("#FFFFFF"))
            tv_text.visible()
            tvBg.visible()
            iv_image_bg.visible()
            tv_text.text = currentRecipe?.name
            Glide.with(context).load(currentRecipe?.imgCover11).into(iv_image)
            Glide.with(context).load(currentRecipe?.imgCover11)
                .apply(
                    RequestOptions.bitmapTransform(
                        BlurTransformation(25,4)
                    )
                )
                .into(iv_image_bg)
            // The slide animation plays on every bind of a recipe card, so each switchAllItems
            // refresh animates the new recipe in.
            container.startAnimation(
                AnimationUtils.loadAnimation(
                    context, R.anim.slide_top_to_bottom
                )
            )
        }
    }


    /**
     * Device cards and cards without recipes are skipped, and their indices stay unchanged.
     */
    fun switchAllItems() {
        val updatedItems = mutableListOf<Int>()
        data.forEachIndexed { index, foodCard ->
            if (foodCard.cardType == "device") return@forEachIndexed
            val cookbookList = foodCard.cookbookList
            if (cookbookList.isNullOrEmpty()) return@forEachIndexed
            val currentIndex = currentIndexList.getOrElse(index) { 0 }
            // 切换到下一个
            val newIndex = (currentIndex + 1) % cookbookList.size
            if (currentIndex != newIndex) {
                currentIndexList[index] = newIndex
                updatedItems.add(index)
            }
        }
        // Only positions whose index actually moved are redrawn, which avoids replaying the
        // animation on cards that have nothing new.
        updatedItems.forEach { notifyItemChanged(it) }


    }


}
