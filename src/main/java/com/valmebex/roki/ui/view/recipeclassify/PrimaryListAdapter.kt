/*
 * Binds each Group to a first-level list row and styles the row by its selected flag. The selected
 * row is blue and 18sp, scrolls as a marquee and shows a blue line. Other rows use the other color
 * and 15sp, end in an ellipsis and hide the line.
 */
package com.valmebex.roki.ui.view.recipeclassify

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.Group
import com.valmebex.roki.R

class PrimaryListAdapter(layoutResId: Int, data: MutableList<Group>) :
    BaseQuickAdapter<Group, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Group) {
        val textView = holder.getView<TextView>(R.id.tv_group)
        textView.text = item.name;
        if (item.selected){
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_blue_00A0E9))
        }else{
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_color_net_err))
        }
        // A marquee only scrolls when the TextView is selected or focused, so the selected row's
        // TextView is also marked selected below.
        textView.ellipsize = if (item.selected) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        // -1 makes the marquee repeat without end; unselected rows get 0.
        textView.marqueeRepeatLimit = if (item.selected) -1 else 0
        textView.isSelected = item.selected
        textView.textSize = if (item.selected) 18F else 15F
        // Color 0 is fully transparent, which hides the line on unselected rows.
        holder.getView<View>(R.id.line).setBackgroundColor(if (item.selected) ColorUtils.getColor(R.color.color_blue_00A0E9) else 0)
    }
}
