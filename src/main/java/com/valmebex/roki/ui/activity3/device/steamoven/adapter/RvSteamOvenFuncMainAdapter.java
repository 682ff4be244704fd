/*
 * Shows at most four of a steam oven's configured functions as icon-and-name cells, with each icon
 * loaded through Glide from the unselected resource that ImageSelectUtil gives for the function
 * code. The rows come from the base adapter's data. notify stores the device and then redraws
 * every bound row.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil;

public class RvSteamOvenFuncMainAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    private AbsSteameOvenOneNew steamOven;

    public void notify(AbsSteameOvenOneNew steamOven) {
        this.steamOven = steamOven;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the displayed count at four. With six functions only the first four are bound, and
        // with three functions all three show.
        return Math.min(super.getItemCount(), 4);
    }

    public RvSteamOvenFuncMainAdapter() {
        super(R.layout.item_funtion_main);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if (item != null) {
            Glide.with(getContext()).load(ImageSelectUtil.getResIdUnSelect(item.functionCode)).into((ImageView) holder.getView(R.id.iv_mode));
            holder.setText(R.id.tv_mode_name, item.functionName);

            // The position is compared against the capped count. So the row at position 3 counts
            // as last and hides its divider even when more than four items exist.
            if (getItemPosition(item) == getItemCount() - 1) {
                holder.setVisible(R.id.tv_line,false);
            } else {
                holder.setVisible(R.id.tv_line,true);
            }
        }
    }
}
