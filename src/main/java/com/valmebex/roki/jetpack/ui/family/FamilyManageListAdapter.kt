/*
 * Binds each FamilyBean to one family_manage_item row, showing its name and a counts line. For
 * example, memberCount 3 and deviceCount 2 give "3个成员 | 2个设备".
 */
package com.valmebex.roki.jetpack.ui.family

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R

class FamilyManageListAdapter(layoutResId: Int, data: MutableList<FamilyBean>?) :
    BaseQuickAdapter<FamilyBean, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: FamilyBean) {
        holder.setText(R.id.tv_family_name, item.familyName)
        holder.setText(R.id.tv_num,"${item.memberCount}个成员 | ${item.deviceCount}个设备")
    }


}
