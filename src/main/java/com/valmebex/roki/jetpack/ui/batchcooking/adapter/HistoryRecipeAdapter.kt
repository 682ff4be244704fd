/*
 * Shows recipe history as sections, where the section adapter sends header entities to
 * convertHeader for date rows and other entities to convert for recipe rows. Each header row has a
 * more button that opens HistoryMenuDialog and passes the add or delete choice, with that header's
 * entity, to the OnMenuClickListener given at construction.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ui.batchcooking.bean.HistorySectionEntity
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.HistoryMenuDialog
import com.valmebex.roki.utils.DateUtil

class HistoryRecipeAdapter(
    val activity: Activity,
    data: MutableList<HistorySectionEntity>,
    val onMenuClickListener: OnMenuClickListener
) : BaseSectionQuickAdapter<HistorySectionEntity, BaseViewHolder>(
    R.layout.item_recipe_history_header,
    R.layout.item_history_recipe,
    data
) {
    /**
     * Receives the header entity whose menu was used; the adapter does not change its own data in
     * response.
     */
    interface OnMenuClickListener {
        fun add(historySectionEntity: HistorySectionEntity)
        fun delete(historySectionEntity: HistorySectionEntity)
    }

    override fun convert(holder: BaseViewHolder, entity: HistorySectionEntity) {
        // A row whose entity has no todayRecipeBean is left unbound.
        entity.todayRecipeBean?.let { bean ->
            holder.getView<View>(R.id.iv_img).radius(
                DisplayUtils.dip2px(context, 8F)
            )
            Glide.with(context).load(bean.imgCover11).into(holder.getView(R.id.iv_img))
            holder.setText(
                R.id.tv_name,
                bean.name
            )

            // Category names are joined with slashes, so two categories show as "A/B"; a null list
            // skips setting the text.
            bean.deviceCategoryList?.let {
                holder.setText(R.id.tv_device_type,
                    it.map { it.categoryName }.joinToString("/")
                )
            }

            holder.setText(
                R.id.tv_time,
                bean.needTimeStr.toString()
            )
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: HistorySectionEntity) {
        item.createDatetime?.let { timeStamp ->
            helper.setText(R.id.tv_date, DateUtil.long2DateStr(timeStamp, "MM月dd日"))
        }
        // The top spacer shows only above the first row in the list.
        helper.setVisible(R.id.v_top, helper.layoutPosition == 0)

        // The listener is set again on every bind, so a recycled header always reports the entity
        // it currently shows.
        helper.getView<ImageView>(R.id.iv_more).setOnClickListener {
            HistoryMenuDialog(activity, object : HistoryMenuDialog.CallBack {
                override fun add() {
                    onMenuClickListener.add(item)
                }

                override fun delete() {
                    onMenuClickListener.delete(item)
                }
            }).show()
        }
    }

}
