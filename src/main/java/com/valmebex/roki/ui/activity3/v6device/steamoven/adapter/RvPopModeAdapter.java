/*
 * Lists device functions as a single-choice strip. The row at selectPosition is drawn in the
 * highlight color with its bottom marker shown, and every other row is muted with the marker gone.
 * setSelectPosition refreshes only the old and new rows. When the new selected row rebinds,
 * convert passes its item to the listener, so a selection reaches the listener through binding.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

public class RvPopModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any choice is made.
     */
    public int selectPosition = 0;
    public int oldSelectPosition = 0;

    public RvPopModeAdapter() {
        super(R.layout.item_choice_mode_item);
    }

    FuntionOnChoicekListener funtionOnChoicekListener;

    /**
     * Holds one listener only; a later call replaces the earlier one.
     */
    public void addFuntionOnChoicekListener(FuntionOnChoicekListener funtionOnChoicekListener) {
        this.funtionOnChoicekListener = funtionOnChoicekListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if (item != null) {
            if (holder.getLayoutPosition() == selectPosition) {
                holder.setTextColor(R.id.tv_mode, getContext().getColor(R.color.text_color_device_category));
                holder.setVisible(R.id.v_bottom, true);
                // This runs on every bind of the selected row, not only after a change, so the
                // listener can receive the same item more than once.
                if (funtionOnChoicekListener != null) {
                    funtionOnChoicekListener.onClick(item);
                }
            } else {
                holder.setTextColor(R.id.tv_mode, getContext().getColor(R.color.v6_99000000));
                holder.setGone(R.id.v_bottom, true);
            }
            holder.setText(R.id.tv_mode, item.functionName);
        }
    }

    public interface FuntionOnChoicekListener {
        void onClick(DeviceConfigurationFunctions item);
    }

    public void setSelectPosition(int selectPosition) {
        oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }
}
