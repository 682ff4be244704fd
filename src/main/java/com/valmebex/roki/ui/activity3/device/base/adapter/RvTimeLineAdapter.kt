/*
 * Binds timeline rows in a BaseQuickAdapter list, and each row shows its time text. The first row
 * is marked as the current point with a full-size dot and blue text, while later rows get a
 * half-scaled gray dot and gray text. The connector lines above and below each dot are shown or
 * hidden by comparing the row's position with the list size, so a line appears only between rows.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R

class RvTimeLineAdapter(layoutResId: Int, data: MutableList<TimeLineBean>?) : BaseQuickAdapter<TimeLineBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: TimeLineBean) {
        holder.setText(R.id.tv_time, item.time)
        val iv = holder.getView<ImageView>(R.id.iv_dot)
        when (holder.layoutPosition) {
            0 -> {
                iv.setBackgroundResource(R.mipmap.ic_time_dot)
                iv.scaleX = 1F
                iv.scaleY = 1F
                holder.setTextColor(R.id.tv_time, ColorUtils.getColor(R.color.cook_chart_blue))
            }
            else -> {
                iv.setBackgroundResource(R.drawable.oval_dot_gray_size8)
                iv.scaleX = 0.5F
                iv.scaleY = 0.5F
                holder.setTextColor(R.id.tv_time, ColorUtils.getColor(R.color.text_color_gray))
            }
        }
        // Connector lines: the first row hides the top line, the last hides the bottom. With one
        // item, position 0 hides both lines.
        when (holder.layoutPosition) {
            0 -> {
                holder.setVisible(R.id.line_top, false)
                holder.setVisible(R.id.line_bottom, data.size > 1)
            }
            // Because `when` takes the first match, a single-item list stops at the 0 branch and
            // never reaches this one.
            data.size - 1 -> {
                holder.setVisible(R.id.line_top, true)
                holder.setVisible(R.id.line_bottom, false)
            }
            else -> {
                holder.setVisible(R.id.line_top, true)
                holder.setVisible(R.id.line_bottom, true)
            }
        }
    }
}
