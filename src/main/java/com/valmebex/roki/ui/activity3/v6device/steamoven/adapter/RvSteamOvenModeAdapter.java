/*
 * Lists the oven's work modes as text rows. The row at selectPosition takes one color and the rest
 * take another. Each row also shows or hides an overlay based on the shared device object.
 * steameOvenOneNotify replaces that object and rebinds every row, and setSelectPosition refreshes
 * only the previous and new rows.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;

/**
 * 蒸箱工作模式
 */

public class RvSteamOvenModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * A value of -1 matches no layout position, so no row is highlighted until a position is set.
     */
    public int selectPosition = -1;
    public int oldSelectPosition = -1;
    private AbsSteameOvenOneNew steameOvenOne;

    public RvSteamOvenModeAdapter(AbsSteameOvenOneNew steameOvenOne) {
        super(R.layout.item_steamoven_mode_item);
        this.steameOvenOne = steameOvenOne;
    }

    public void steameOvenOneNotify(AbsSteameOvenOneNew steameOvenOne) {
        this.steameOvenOne = steameOvenOne;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if (item != null) {
            if (holder.getLayoutPosition() == selectPosition) {
                holder.setTextColor(R.id.tv_mode, getContext().getColor(R.color.c_bt_sure));
            } else {
                holder.setTextColor(R.id.tv_mode, getContext().getColor(R.color.text_color_device_category));
            }
            holder.setText(R.id.tv_mode, item.functionName);
        }

        // The overlay is evaluated even when item is null. It is hidden only for a present,
        // connected device with faultCode 0.
        if (steameOvenOne != null && steameOvenOne.isConnected() && steameOvenOne.faultCode == 0) {
            holder.setGone(R.id.v_unconnect, true);
        } else {
            holder.setVisible(R.id.v_unconnect, true);
        }
    }

    public void setSelectPosition(int selectPosition) {
        oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }
}
