/*
 * Shows the main sterilizer functions, each as an unselected icon and a name, with a divider after
 * every row except the last. potNotify stores the device state and then redraws all rows.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.roki.R;

public class RvSterFuntionMainAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    public RvSterFuntionMainAdapter() {
        super(R.layout.item_funtion_main);
    }

    private AbsSterilizer absSterilizer;

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if(item != null) {
            ImageView ivIco = holder.getView(R.id.iv_mode);
            // Main rows always show the unselected icon, looked up by the function code.
            ivIco.setImageDrawable(SterImageHelper.getResIdUnSelect(item.functionCode));

            holder.setText(R.id.tv_mode_name, item.functionName);

            // The divider is hidden on the last row and shown on every other row, so a recycled
            // holder that was once last gets its divider back.
            if(getItemPosition(item) == getItemCount()-1) {
                holder.setVisible(R.id.tv_line, false);
            } else {
                holder.setVisible(R.id.tv_line, true);
            }
        }
    }

    /**
     * Every row is rebound, so the divider rule is applied again at the same time.
     */
    public void potNotify(AbsSterilizer absSterilizer) {
        this.absSterilizer = absSterilizer;
        notifyDataSetChanged();
    }
}
