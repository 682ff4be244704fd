/*
 * Binds each HomeFamilyBean to a row that shows its family name. The row whose id matches the id
 * stored under "familyId" gets a visible check icon and a translucent blue background. All other
 * rows hide the icon and use family_pop_bg. The stored id is read again on every bind, so rows
 * only change after the adapter is notified.
 */
package com.valmebex.roki.jetpack.ui.family

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.HomeFamilyBean
import com.valmebex.roki.R

class FamilyHomeListAdapter(layoutResId: Int, data: MutableList<HomeFamilyBean>?) :
    BaseQuickAdapter<HomeFamilyBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: HomeFamilyBean) {
        holder.setText(R.id.tv_family_name, item.familyName)
        // Reads the same key that FamilyHelp.setFamilyId writes and compares the two ids as
        // strings.
        if (SPUtils.getInstance().getString("familyId", "") == item.familyId.toString()) {
            holder.setVisible(R.id.iv_family_select, true)
            holder.itemView.setBackgroundColor(Color.parseColor("#2661ACFF"))
        } else {
            // Both branches set the icon and the background because recycled views keep whatever
            // the previous row set.
            holder.setGone(R.id.iv_family_select, true)
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.family_pop_bg
                )
            )
        }
    }
}
