/*
 * Shows saved cooking records as selectable rows in a RecyclerView. At most one row is selected at
 * a time, and `selectPosition` holds which. Tapping the checkbox, the step area or the check view
 * toggles that selection, rebinds every row, then passes the tapped view to the outside `click`
 * listener. The save button opens `CustomizeRecipeOrPreviewActivity` with the record's id, device
 * guid, steps and creation time. Each row shows either the cookbook name with its running time, or
 * a label and total time built from the record's steps.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.net.request.bean.Data

import kotlinx.android.synthetic.main.item_recipte_list.view.*

class RecipeAdapter(var mDataList: ArrayList<Data>, var isChoose: Boolean, var guid: String, var click: View.OnClickListener) : RecyclerView.Adapter<RecipeViewHolder>() {
    // -1 means no row is selected.
    var selectPosition = -1
    val position: Int get() = selectPosition

    // Toggles the selection: tapping the selected row again clears it (3 then 3 gives -1), and any
    // other row moves it. `notifyDataSetChanged` rebinds all rows so the row selected before loses
    // its highlight.
    fun setPosition(pos: Int) {
        selectPosition = if (selectPosition == pos) {
            -1
        } else {
            pos
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recipte_list, parent, false)
        return RecipeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        holder.itemView.apply {
            // `createDateTime` is read as epoch millis and formatted with the library's default
            // `yyyy-MM-dd HH:mm:ss` pattern. The first 16 characters keep the time down to
            // minutes, and the dashes become slashes.
            val date = TimeUtils.millis2String(mDataList[position].createDateTime.toLong())
            item_recipe_txt_date.text = date.substring(0, 16).replace("-", "/", false)
            item_recipe_txt_date_min.visibility = View.GONE
            // `setPosition` runs before the listener, so a listener that reads `position` already
            // sees the new selection, or -1 if it was cleared.
            item_recipe_check_box_title.setOnClickListener {
                setPosition(position)
                click?.onClick(it)
            }
            item_recipe_list_item_show_rv.setOnClickListener {
                setPosition(position)
                click?.onClick(it)
            }
            item_recipe_check_view.setOnClickListener {
                setPosition(position)
                click?.onClick(it)
            }
            item_recipe_list_txt_save.setOnClickListener {
                // The "guid" extra is the record's own `deviceGuid`, not the adapter's `guid`.
                val intent = Intent(context, CustomizeRecipeOrPreviewActivity::class.java)
                intent.putExtra(CustomizeRecipeOrPreviewActivity.MULTISTEPDTO, mDataList[position].id)
                intent.putExtra("guid", mDataList[position].deviceGuid)
                intent.putExtra(CustomizeRecipeOrPreviewActivity.RECIPEBEAN, mDataList[position].multiStepDtoList)
                intent.putExtra(CustomizeRecipeOrPreviewActivity.CREATEDATE, mDataList[position].createDateTime)
                context.startActivity(intent)
            }
            val cookbookProto = mDataList[position].cookbookProto
            // The cookbook layout needs both a non-null `cookbookProto` and a name that is not
            // blank; otherwise the row is built from its steps.
            if (cookbookProto != null && mDataList[position].cookbookName != null
                    && mDataList[position].cookbookName!!.trim().isNotEmpty()
            ) {
                recipe_info.visibility = View.VISIBLE
                item_recipe_list_item_show_rv.visibility = View.GONE
                tv_recipe_name.text = mDataList[position].cookbookName
                // `runningTime` is shown in seconds below 60 and in whole minutes above that,
                // rounded down: 45 gives "45s" and 150 gives "2min". Null gives "0min".
                val time = when {
                    mDataList[position].runningTime == null -> "0min"
                    mDataList[position].runningTime!! < 60 -> mDataList[position].runningTime.toString() + "s"
                    else -> (mDataList[position].runningTime!! / 60).toString() + "min"
                }
                val specificationProto = mDataList[position].specificationProto
                val specification = specificationProto?.toInt() ?: 0
                val spec = mDataList[position].specification?.trim() ?: ""
                // The specification text is put before the time only when `specificationProto` is
                // above zero and the text is not blank.
                tv_recipe_detail.text = if (specification > 0 && spec.isNotEmpty()) {
                    "$spec $time"
                } else {
                    time
                }
            } else {
                val multiStepDtoList = mDataList[position].multiStepDtoList
                recipe_info.visibility = View.VISIBLE
                item_recipe_list_item_show_rv.visibility = View.GONE
                // More than one step shows a fixed multi-step label. An empty list gives an empty
                // name instead of failing.
                tv_recipe_name.text = when {
                    multiStepDtoList.size > 1 -> "多段烹饪"
                    else -> multiStepDtoList.firstOrNull()?.modelName ?: ""
                }
                // Step times are summed: 600 + 300 = 900, shown as "15min". An empty list sums to
                // 0 and shows "0s".
                val time = multiStepDtoList.sumOf { it.time }
                // Only a single step gets the extra detail text from
                // `buildSingleStepHistoryDetail`.
                val temp = if (multiStepDtoList.size == 1) {
                    buildSingleStepHistoryDetail(multiStepDtoList.first(), guid)
                } else {
                    ""
                }

                val timeStr = when {
                    time < 60 -> time.toString() + "s"
                    else -> (time / 60).toString() + "min"
                }
                tv_recipe_detail.text = if (temp.isNotEmpty()) {
                    "$temp  $timeStr"
                } else {
                    timeStr
                }
            }
            // Keeps the name from overlapping the detail text. The name's width is the screen
            // width, minus 92 density-scaled units, minus the measured detail text, and never
            // below 0. For example, density 3 reserves 276px, so a 1080px screen with a 300px
            // detail leaves 504px.
            val startSp = 46f
            val endSp = 46f
            val scale = resources.displayMetrics.density * (startSp + endSp)
            tv_recipe_detail.apply {
                val contentWidth = paint.measureText(tv_recipe_detail.text.toString())
                holder.itemView.tv_recipe_name.maxWidth = (resources.displayMetrics.widthPixels - scale - contentWidth).toInt().coerceAtLeast(0)
            }

            val isShowSave = isChoose || DeviceUtils.is9BF55(guid)

            // `INVISIBLE` hides the save button but keeps its space, so the row layout does not
            // shift.
            item_recipe_list_txt_save.visibility = if (isShowSave) View.INVISIBLE else View.VISIBLE

            // Each bind sets both the selected and unselected looks, so recycled rows never keep
            // an old highlight.
            if (position == selectPosition) {
                item_recipe_check_box_title.setImageResource(R.mipmap.privacy_selected_3x)
                item_recipe_txt_date.setTextColor(context.getColor(R.color.v6_FF005DA7))
            } else {
                item_recipe_check_box_title.setImageResource(R.mipmap.icon_choice_multi_nomal)
                item_recipe_txt_date.setTextColor(context.getColor(R.color.v6_FF060F2F))
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }
}
