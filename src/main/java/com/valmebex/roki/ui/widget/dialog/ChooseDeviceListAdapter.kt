/*
 * Binds a list of IDevice entries into rows of a single-choice RecyclerView list. Each row shows a
 * selection marker, an online or offline badge chosen from isConnected, the dispalyType, and a
 * display name. Tapping a row stores its position in selectPosition, reports that position through
 * mClick.onData, and rebinds every row so that only the tapped one shows the selected icon.
 */
package com.valmebex.roki.ui.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.ValmebexApp
import com.valmebex.roki.R
import kotlinx.android.synthetic.main.item_choose_device_dialog_item.view.*

class ChooseDeviceListAdapter(var mList: List<IDevice>, var mClick: IDeviceChoose) :
    RecyclerView.Adapter<ChooseDeviceListViewHolder>() {

    // -1 means nothing is selected, so no row matches it on the first bind.
    var selectPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseDeviceListViewHolder {
        return ChooseDeviceListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_choose_device_dialog_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ChooseDeviceListViewHolder, position: Int) {
        val itemView = holder.itemView
        if (position == selectPosition) {
            itemView.item_choose_dialog_point.setImageResource(R.mipmap.privacy_selected_3x)
        } else {
            itemView.item_choose_dialog_point.setImageResource(R.mipmap.icon_choice_multi_nomal)
        }
        //判断各个设备的在线状态
        if (mList[position].isConnected) {
            // Connected devices get the online background, the 在线 (online) text and an online
            // colour. The second setTextColor call overrides the first, so text_color_online is
            // the colour that shows.
            itemView.item_choose_dialog_device_line_img.background= itemView.resources.getDrawable(R.drawable.shape_device_status_line_bg)
            itemView.item_choose_dialog_device_line_txt.text = "在线"
            itemView.item_choose_dialog_device_line_txt.setTextColor(itemView.resources.getColor(R.color.mutil_text_color))
            itemView.item_choose_dialog_device_line_txt.setTextColor( ContextCompat.getColor(ValmebexApp.getInstance(), R.color.text_color_online))
        } else {
            itemView.item_choose_dialog_device_line_img.background=itemView.resources.getDrawable(R.drawable.shape_device_status_off_line_bg)
            itemView.item_choose_dialog_device_line_txt.text = "离线"
            itemView.item_choose_dialog_device_line_txt.setTextColor( ContextCompat.getColor(ValmebexApp.getInstance(), R.color.text_color_off_online))
        }
        itemView.item_choose_dialog_device_txt.text = mList[position].dispalyType.toString()
        val dt = mList[position].dt
        // Devices whose dt contains R0004 (case-sensitive, since ignoreCase is false) show only
        // categoryName. Other devices show name, or categoryName followed by dispalyType when name
        // is empty.
        if (dt.contains("R0004", false)) {
            itemView.item_choose_dialog_name_txt.text = mList[position].categoryName
        } else {
            var text = ""
            if (StringUtils.isEmpty(mList[position].name)) {
                text = mList[position].categoryName + mList[position].dispalyType
            } else {
                text = mList[position].name
            }
            itemView.item_choose_dialog_name_txt.text = text
        }
        itemView.setOnClickListener {
            // position is captured at bind time. notifyDataSetChanged rebinds all rows, so the
            // previously selected row loses its marker.
            selectPosition = position
            mClick.onData(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
