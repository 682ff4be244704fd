/*
 * Lists the dishwasher's functions as rows with a fixed unselected icon and a name. Each row also
 * shows an overlay marking whether the device is disconnected. The device is looked up by guid
 * when the adapter is built. potNotify can later replace it and redraw every row.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.services.DeviceService;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;

public class RvDishWssherFuntionMainAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    private final String mGuid;


    private AbsDishWasher dishWasher;

    /**
     * Replaces the device snapshot and rebinds all rows, so the disconnect overlay follows the new
     * connection state.
     */
    public void potNotify(AbsDishWasher dishWasher) {
        this.dishWasher = dishWasher;
        notifyDataSetChanged();
    }

    public RvDishWssherFuntionMainAdapter(String guid) {
        super(R.layout.item_funtion_main);
        this.mGuid = guid;
        // The cast assumes the guid refers to an AbsDishWasher. If the lookup finds nothing,
        // dishWasher stays null and convert hides the overlay.
        dishWasher = (AbsDishWasher) DeviceService.getInstance().queryById(mGuid);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if (item != null) {
            ImageView view = holder.getView(R.id.iv_mode);
            view.setImageDrawable(DishImageHelper.getResIdUnSelect(item.functionCode));
            holder.setText(R.id.tv_mode_name, item.functionName);

            // Hides the divider on the last row and shows it on every other row, so a recycled
            // holder always matches the row it is bound to.
            if (getItemPosition(item) == getItemCount() - 1) {
                holder.setVisible(R.id.tv_line, false);
            } else {
                holder.setVisible(R.id.tv_line, true);
            }
            // With no device known, the overlay is hidden rather than shown.
            if (dishWasher != null) {
                holder.setVisible(R.id.v_unconnect, !dishWasher.isConnected());
            } else {
                holder.setVisible(R.id.v_unconnect, false);
            }
        }
    }


}
