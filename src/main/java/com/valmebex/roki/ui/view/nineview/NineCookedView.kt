/*
 * Loads pictures into the cells of a nine-cell grid with Glide and passes cell taps to a listener,
 * along with the list row this grid belongs to. NineCookedView overrides two hooks of
 * NineGridLayout: displayImage loads one url into a cell, and onClickImage forwards a tap. Set
 * itemPosition and the listener before taps happen, because both are read only when onClickImage
 * runs.
 */
package com.valmebex.roki.ui.view.nineview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valmebex.roki.R
import com.valmebex.roki.ui.widget.layout.ItemNineMaskingView
import com.valmebex.roki.utils.imageselecter.ImageLoaderUtils

class NineCookedView : NineGridLayout {

    /**
     * The setter gets a different JVM name because the explicit setListener method below would
     * otherwise have the same JVM signature as the generated property setter.
     */
    @set:JvmName("listenerSet") var listener: OnItemPictureClickListener? = null

    /**
     * Row index passed as the first argument to the listener; it stays 0 until setItemPosition is
     * called.
     */
    private var itemPosition: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setShowMore(isShowMore: Boolean) {
        this.isShowMore = isShowMore
    }

    /**
     * Returns without loading when there is no view, the grid is not attached to a window, or
     * ImageLoaderUtils rejects the context. A plain ImageView gets the url directly. An
     * ItemNineMaskingView gets the same url in each of its ImageView children, with a different
     * error drawable.
     */
    override fun displayImage(position: Int, imageView: View?, url: String?) {
        if (imageView == null) return
        if (!isAttachedToWindow) return
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        val radius: Int = context.resources.getDimension(R.dimen.dp_8).toInt()
        if (imageView is ImageView) {
            // CenterCrop runs before RoundedCorners, so the corners are cut from the already
            // cropped bitmap.
            Glide.with(imageView).load(url)
                .placeholder(R.mipmap.icon_recipe_default).error(R.mipmap.icon_recipe_default)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(radius)))
                .into(imageView)
        } else if (imageView is ItemNineMaskingView) {
            val layout: ItemNineMaskingView = imageView
            for (i in 0 until layout.childCount) {
                val child: View = layout.getChildAt(i)
                if (child is ImageView) {
                    Glide.with(child).load(url)
                        .placeholder(R.mipmap.icon_recipe_default)
                        .error(context.resources.getDrawable(R.mipmap.activity_notification))
                        .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(radius)))
                        .into(child)
                }
            }

        }

    }

    fun setItemPosition(itemPosition: Int) {
        this.itemPosition = itemPosition;
    }

    fun setListener(listener: OnItemPictureClickListener) {
        this.listener = listener;
    }

    override fun onClickImage(position: Int, url: String, urlList: List<String>, imageView: ImageView) {
        if(listener!=null){
            listener!!.onItemPictureClick(itemPosition, position, url, urlList, imageView);

        }

    }
}

// 图片名称: "条目位置_图片位置", 超出范围时按第0张处理
fun getNameByPosition(itemPosition: Int, position: Int): String {
    // Example: itemPosition 3 with position 5 gives "3_5"; position 9 or -1 gives "3_0".
    return when (position) {
        0 -> "${itemPosition}_0"
        1 -> "${itemPosition}_1"
        2 -> "${itemPosition}_2"
        3 -> "${itemPosition}_3"
        4 -> "${itemPosition}_4"
        5 -> "${itemPosition}_5"
        6 -> "${itemPosition}_6"
        7 -> "${itemPosition}_7"
        8 -> "${itemPosition}_8"
        else -> "${itemPosition}_0"
    }
}
