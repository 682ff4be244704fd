/*
 * Lists the steps of one cooking record, one row per `MultiStepDto`. Step numbers are hidden when
 * there is only one step. Each row's text joins the mode name, an optional steam level, the
 * temperature or temperatures, and whole minutes. Taps on a row's add-step area go straight to
 * `mClick`.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valmebex.roki.R
import com.valmebex.roki.net.request.bean.MultiStepDto
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

import kotlinx.android.synthetic.main.item_steam_recipe_record.view.*

class RecipeItemListAdapter(var mDataList: ArrayList<MultiStepDto>, var guid: String, var mClick: View.OnClickListener) :
        RecyclerView.Adapter<RecipeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_steam_recipe_record, parent, false)
        return RecipeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        holder.itemView.apply {
            // A single step needs no numbering, so its number view is removed.
            if (mDataList.size == 1) {
                tv_number.visibility = View.GONE
            } else {
                tv_number.text = (position + 1).toString()
            }
            item_steam_add_step_ll.setOnClickListener {
                mClick?.onClick(it)
            }
            // `modelCode` is read through `parseHistoryInt`. That same value picks the steam
            // display and the two-temperature format below.
            val modelCode = parseHistoryInt(mDataList[position].modelCode)

            val steamQuantity = mDataList[position].steamQuantity
            // The steam level is added, with spaces around it, only when `steamQuantity` is not
            // blank and `SteamOvenHelper` says this mode shows steam.
            val steam = if (!steamQuantity.isNullOrBlank() && SteamOvenHelper.isShowSteam(modelCode.toShort())) {
                " " + SteamOvenHelper.getSteamLevelDisplay(
                    parseHistoryInt(steamQuantity),
                    guid,
                    modelCode
                ) + " "
            } else {
                ""
            }
            // Mode code 14 also shows `downTemperature`. For example, 200, 180 and time 1200 give
            // "…200℃  180℃ 20min". Integer division drops the remaining seconds, so 90 shows
            // "1min".
            if (modelCode == 14) {
                tv_item_name.text =
                    mDataList[position].modelName + steam + " " + mDataList[position].temperature + "℃  " +
                            mDataList[position].downTemperature + "℃ " + mDataList[position].time / 60 + "min"
            } else {
                tv_item_name.text =
                    mDataList[position].modelName + steam + " " + mDataList[position].temperature + "℃ " +
                            mDataList[position].time / 60 + "min"
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }
}
