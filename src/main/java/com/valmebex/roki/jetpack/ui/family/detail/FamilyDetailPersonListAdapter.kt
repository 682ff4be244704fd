/*
 * Binds family members to one of two row layouts, chosen by each bean's item type. Normal rows
 * show a shortened nickname, a round avatar and a tag on the first row only. The add row only gets
 * its image rounded.
 */
package com.valmebex.roki.jetpack.ui.family.detail

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean
import com.valmebex.roki.utils.setRadius

class FamilyDetailPersonListAdapter(data: MutableList<FamilyPersonBean>) :
    BaseMultiItemQuickAdapter<FamilyPersonBean, BaseViewHolder>(data) {

    /**
     * These values must match the item type each FamilyPersonBean reports, or the adapter has no
     * layout for that row.
     */
    companion object {
        const val normal = 0
        const val add = 1
    }

    init {
        addItemType(normal,R.layout.family_person_item2)
        addItemType(add,R.layout.family_person_item2_add)
    }
    override fun convert(holder: BaseViewHolder, item: FamilyPersonBean) {

    if (holder.itemViewType == normal) {
        // Nicknames longer than four characters are cut to four plus an ellipsis, so "ABCDEFG"
        // becomes "ABCD...". A null nickname counts as length 0 and takes the first branch.
        holder.setText(R.id.tv_person_name,if ((item.nickname?.length ?: 0)<= 4) item.nickname else "${item.nickname?.subSequence(0,4)}...")
        // Both branches set the tag's visibility because rows are recycled. Only the row at
        // position 0 shows the tag.
        if (holder.layoutPosition == 0) {
            holder.setVisible(R.id.tv_person_type, true)
        } else {
            holder.setVisible(R.id.tv_person_type, false)
        }
        holder.getView<ImageView>(R.id.iv_person_photo).loadImage(item.figureUrl, ImageOptions().apply {
            circleCrop = true
            placeholder = R.drawable.headportrait_wdl
            error = R.drawable.headportrait_wdl
            fallback = R.drawable.headportrait_wdl
        })
    }else {
        // The add row reuses the photo id and only rounds its corners with the dp_30 dimension.
        holder.getView<View>(R.id.iv_person_photo).setRadius(context.resources.getDimension(R.dimen.dp_30))
    }
    }
}
