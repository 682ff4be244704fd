/*
 * Binds each family member to a list row with a name, a role badge, an optional checkbox icon, and
 * a circular avatar. A familyAuthority of 0 shows the admin badge in white on the admin
 * background. Any other value shows the member's role text in blue, and the badge is hidden when
 * that role is empty. When isSelect is true, the right-hand icon reflects each item's checked
 * flag.
 */
package com.valmebex.roki.jetpack.ui.family.person

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage

class FamilyPersonListAdapter(
    layoutResId: Int,
    data: MutableList<FamilyPersonBean>?,
    isSelect: Boolean = false
) :
    BaseQuickAdapter<FamilyPersonBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Copied from the constructor argument in init. While it is false, convert never touches
     * iv_right.
     */
    var isSelect: Boolean = false

    init {
        this.isSelect = isSelect
    }

    @SuppressLint("RestrictedApi")
    override fun convert(holder: BaseViewHolder, item: FamilyPersonBean) {
        holder.setText(R.id.tv_person_name, item.nickname)
        //0为一级权限（管理员）
        if (item.familyAuthority == 0) {
            holder.setText(R.id.tv_person_type, "管理员")
            holder.setBackgroundResource(R.id.tv_person_type, R.drawable.family_person_admin_bg)
            holder.setTextColor(R.id.tv_person_type, Color.WHITE)
            holder.setVisible(R.id.tv_person_type, true);
        } else {
            holder.setText(R.id.tv_person_type, item.familyRole)
            holder.setBackgroundResource(R.id.tv_person_type, R.drawable.family_person_bg)
            holder.setTextColor(
                R.id.tv_person_type,
                ColorUtils.getColor(R.color.cook_chart_blue)
            )
            // The role text is set before this check, so a null or empty role hides the badge
            // instead of showing an empty one.
            if (item.familyRole.isNullOrEmpty()) {
                holder.setGone(R.id.tv_person_type, true);
            } else {
                holder.setVisible(R.id.tv_person_type, true);
            }
        }
        // checked is only read here; this adapter never changes it.
        if (isSelect) {
            holder.setImageResource(
                R.id.iv_right,
                if (item.checked) {
                    R.mipmap.checkbox_checked_ic
                } else {
                    R.mipmap.checkbox_unchecked_ic
                }
            )
        }

        val imageView = holder.getView<ImageView>(R.id.iv_person_photo)
        // One head-portrait drawable covers loading, failure, and a null URL, all cropped to a
        // circle.
        imageView.loadImage(item.figureUrl, ImageOptions().apply {
            circleCrop = true
            placeholder = R.drawable.headportrait_wdl
            error = R.drawable.headportrait_wdl
            fallback = R.drawable.headportrait_wdl
        })
    }
}
