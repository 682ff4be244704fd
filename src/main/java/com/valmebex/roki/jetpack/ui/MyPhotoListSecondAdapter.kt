/*
 * Binds one photo tile. It loads the URL into the thumbnail, using one default image for
 * placeholder, error and fallback, and shows a play icon for mp4 files. It shows or hides the
 * check icon according to an edit flag that is fixed when the adapter is built. The payload
 * convert only swaps the check icon, so the parent can refresh selections without reloading
 * images.
 */
package com.valmebex.roki.jetpack.ui

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage

class MyPhotoListSecondAdapter(layoutResId: Int, data: MutableList<MyPhotoSecondBean>,val isEditButtonVisible:Boolean) :
    BaseQuickAdapter<MyPhotoSecondBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: MyPhotoSecondBean) {
        // This takes the text after the last dot, so "a/b.mp4" gives "mp4" and shows the icon. A
        // URL with no dot gives "" and hides it, and the match is case-sensitive.
        holder.setVisible(R.id.iv_play, item.url.substringAfterLast(".", "") == "mp4")
        holder.getView<ImageView>(R.id.iv_photo).loadImage(item.url, ImageOptions().apply {
            placeholder = R.mipmap.icon_recipe_default
            error = R.mipmap.icon_recipe_default
            fallback = R.mipmap.icon_recipe_default
        })
        if(isEditButtonVisible){
            holder.setVisible(R.id.iv_check,true)
        }else{
            holder.setGone(R.id.iv_check,true)
        }

        if(item.isChecked){
            holder.setImageResource(R.id.iv_check, R.mipmap.icon_blue_connect_success)
        }else{
            holder.setImageResource(R.id.iv_check, R.mipmap.check_normal)
        }

    }

    /**
     * This covers every payload and sets only the check icon from isChecked.
     */
    override fun convert(holder: BaseViewHolder, item: MyPhotoSecondBean, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if(item.isChecked){
            holder.setImageResource(R.id.iv_check, R.mipmap.icon_blue_connect_success)
        }else{
            holder.setImageResource(R.id.iv_check, R.mipmap.check_normal)
        }
    }

}
