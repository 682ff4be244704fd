/*
 * Binds one row of the secondary function list: its name, a divider, and an icon. The icon is
 * chosen by the row's functionCode from three known codes.
 */
package com.valmebex.roki.ui.activity3.device.pulse.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

public class RvPulseOtherItemAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    public RvPulseOtherItemAdapter() {
        // Every row is inflated from item_lulse_funtion_other.
        super(R.layout.item_lulse_funtion_other);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions deviceConfigurationFunctions) {
        holder.setText(R.id.tv_model_name, deviceConfigurationFunctions.functionName);
        // The position is looked up from the item itself, so the divider rule follows the item's
        // place in the current data.
        int itemPosition = getItemPosition(deviceConfigurationFunctions);
        // Divider is hidden only on the last item.
        holder.setVisible(R.id.tv_line, itemPosition != getItemCount() - 1);
        // Unknown codes clear the icon, so a recycled view drops the one it held; a null code would
        // throw in the switch.
        switch (deviceConfigurationFunctions.functionCode) {
            case "func_takepulse":
                holder.setImageDrawable(R.id.iv_model_img, getContext().getDrawable(R.mipmap.icon_pulse_collect));
                break;
            case "func_healthManager":
                holder.setImageDrawable(R.id.iv_model_img, getContext().getDrawable(R.mipmap.icon_pulse_health));
                break;
            case "func_CMAssessment":
                holder.setImageDrawable(R.id.iv_model_img, getContext().getDrawable(R.mipmap.icon_pulse_cma));
                break;
            default:
                holder.setImageDrawable(R.id.iv_model_img, null);
                break;
        }
    }
}
