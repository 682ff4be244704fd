/*
 * Binds each second-level Group as a card. The card has a header with the start of the group name
 * and a nested grid of the group's tags, drawn by SecondChildListAdapter. The column count is
 * stored in the adapter and read on every bind, so updateColumnCount takes effect once
 * notifyDataSetChanged rebinds the rows. Each card is clipped to a rounded outline.
 */
package com.valmebex.roki.ui.view.recipeclassify

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.pojos.Group
import com.valmebex.roki.R

/**
 * 二级列表
 */
class SecondListAdapter(
    layoutResId: Int,
    data: MutableList<Group>,
    private var columnCount: Int = 3
) :
    BaseQuickAdapter<Group, BaseViewHolder>(layoutResId, data) {

    fun updateColumnCount(newColumnCount: Int) {
        columnCount = newColumnCount
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Group) {
        val tv = holder.getView<TextView>(R.id.secondary_header)
        // Shows at most the first two characters of the group name.
        tv.text = item.name.take(2)
        val rv = holder.getView<RecyclerView>(R.id.recyclerView)
        // A new GridLayoutManager is created on each bind, so the current columnCount also applies
        // to recycled rows.
        rv.layoutManager = GridLayoutManager(context,columnCount)
        // When tagDtoList is null, the adapter is cleared so the recycled RecyclerView shows no
        // tags from its previous row.
        rv.adapter = item.tagDtoList?.let{
            SecondChildListAdapter(R.layout.item_recipe_tag_adapter_secondary_grid, it)
        }

        // 阴影
        holder.itemView.apply {
            setOutlineProvider(object : ViewOutlineProvider() {
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.let {
                        val size = SizeUtils.dp2px(8f)
                        // width and height come from the itemView targeted by apply. The rectangle
                        // runs size pixels past the right edge, so only the left corners appear
                        // rounded. For example, with size 24 and width 300 the outline spans 0 to
                        // 324.
                        outline?.setRoundRect(
                            0, 0,
                            width + size, height, size.toFloat()
                        )
                    }
                }
            })
            clipToOutline = true
        }
    }
}
