/*
 * Fills one row of the voiceprint member list from a FamilyPersonBean: name, admin badge, role,
 * recording status and a round avatar. Every view is set on both branches because recycled holders
 * keep the state of earlier rows.
 */
package com.valmebex.roki.jetpack.ui.family.voice

import android.widget.ImageView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean

class FamilyVoicePersonListAdapter(layoutResId: Int, data: MutableList<FamilyPersonBean>?) :
    BaseQuickAdapter<FamilyPersonBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: FamilyPersonBean) {
        holder.setText(R.id.tv_person_name, item.nickname)
        // Only familyAuthority 0 shows the admin badge. Any other value marks it gone, so it takes
        // up no space.
        if (item.familyAuthority == 0) {
            holder.setVisible(R.id.tv_admin, true)
        } else {
            holder.setGone(R.id.tv_admin, true)
        }
        holder.setText(R.id.tv_person_type, item.familyRole)
        val familyRole = item.familyRole
        // The role text is hidden when the role is null or empty.
        if (familyRole.isNullOrEmpty()) {
            holder.setGone(R.id.tv_person_type, true)
        }else{
            holder.setVisible(R.id.tv_person_type, true)
        }
        //是否录入声纹
        val voiceprintWavUrl = item.voiceprintWavUrl
        // The recorded/not-recorded label follows the same null-or-empty voiceprintWavUrl test
        // that the activity uses to pick a screen.
        if (voiceprintWavUrl.isNullOrEmpty()) {
            holder.setText(R.id.tv_input_status, "未录入")
            holder.setTextColor(R.id.tv_input_status, ColorUtils.getColor(R.color.black50))
        } else {
            holder.setText(R.id.tv_input_status, "已录入")
            holder.setTextColor(R.id.tv_input_status, ColorUtils.getColor(R.color.cook_chart_blue))
        }
        val view = holder.getView<ImageView>(R.id.iv_person_img)
        // The avatar is cropped to a circle. The same default head drawable is used while loading,
        // on error, and when the URL is null.
        view.loadImage(
            item.figureUrl, ImageOptions().apply {
                circleCrop = true
                placeholder = R.drawable.headportrait_wdl
                error = R.drawable.headportrait_wdl
                fallback = R.drawable.headportrait_wdl
            })

    }
}
