/*
 * Binds the main functions as grid cells. The heater last passed to heaterNotify decides each
 * cell's look. If it is connected and its workMode digits appear in the cell's function code, the
 * cell is selected. If it is disconnected, every cell is unselected and shows an overlay. In any
 * other case, the cell is plainly unselected.
 */
package com.valmebex.roki.ui.activity3.device.heater.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;

public class RvHeaterFuntionMainAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    private AbsHeater absHeater;

    /**
     * Stores the new state and rebinds every cell so the selected cell follows the heater's work
     * mode.
     */
    public void heaterNotify(AbsHeater absHeater) {
        this.absHeater = absHeater;
        notifyDataSetChanged();
    }

    public RvHeaterFuntionMainAdapter() {
        super(R.layout.item_heater_funtion_main);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceConfigurationFunctions functions) {
        if (functions != null) {
            ImageView ivType = holder.getView(R.id.iv_mode);
            // Matching is a substring test on the decimal text of workMode, e.g. workMode 4
            // selects every cell whose code contains the character 4, so several cells can be
            // selected at once.
            if (absHeater != null && absHeater.isConnected() && functions.functionCode.contains(absHeater.workMode + "")) {
                holder.setVisible(R.id.v_unconnect, false);
                Drawable drawable = HeaterHelper.getResIdSelect(functions.functionCode);
                ivType.setImageDrawable(drawable);
                holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.color_circle_fill));
            } else if (absHeater != null && !absHeater.isConnected()) {
                Drawable drawable = HeaterHelper.getResIdUnSelect(functions.functionCode);
                ivType.setImageDrawable(drawable);
                holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                holder.setVisible(R.id.v_unconnect, true);
            } else {
                holder.setVisible(R.id.v_unconnect, false);
                Drawable drawable = HeaterHelper.getResIdUnSelect(functions.functionCode);
                ivType.setImageDrawable(drawable);
                holder.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
            }
            holder.setText(R.id.tv_mode_name, functions.functionName);
            // Hides the separator on the last item only and shows it on every other item.
            holder.setVisible(R.id.tv_line, getItemPosition(functions) != getItemCount()-1);
        }
    }

    /**
     * Resolves a colour resource id into a colour value using the adapter's context.
     */
    private int getColorSkin(int color) {
        return ContextCompat.getColor(getContext(), color);
    }
}
