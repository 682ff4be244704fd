/*
 * Binds each ReportHistoryBean to a history row showing its name, description and creation date as
 * yyyy-MM-dd.
 */
package com.valmebex.roki.jetpack.ui.health.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.health.bean.ReportHistoryBean
import com.valmebex.roki.utils.DateUtil

class MedicalReportHistoryAdapter(layoutId: Int, data: MutableList<ReportHistoryBean>, var isSelect: Boolean = false) :
    BaseQuickAdapter<ReportHistoryBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: ReportHistoryBean) {
        holder.setText(R.id.tv_name,item.reportName)
        // A null or empty desc is replaced by a fixed default text and written back to the item,
        // so later reads see it too.
        if(TextUtils.isEmpty(item.desc)){
            item.desc = "检测无异常项"
        }
        holder.setText(R.id.tv_desc,item.desc)
        // createDatetime must be non-null, or the !! throws.
        holder.setText(R.id.tv_time, DateUtil.long2DateStr(item.createDatetime!!,"yyyy-MM-dd"))
    }
}
