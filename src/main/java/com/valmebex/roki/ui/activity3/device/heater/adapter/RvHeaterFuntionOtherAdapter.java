/*
 * Binds the secondary heater functions as rounded rows. Each row shows the function's name and
 * unselected icon, plus a right-side status text chosen by function code from the current heater
 * state or the DIY mode name. Spacing is set per row: the temperature row has no margins, and the
 * others get a 16dp top margin. The last row also gets a bottom margin. State set by heaterNotify
 * only shows after the next rebind, which the outer adapter triggers.
 */
package com.valmebex.roki.ui.activity3.device.heater.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;

public class RvHeaterFuntionOtherAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * Stored without a rebind; it is read on the next bind.
     */
    AbsHeater absHeater;
    /**
     * Text for the fun_customModel row; it stays empty until heaterDIYModeNotify is called.
     */
    String DIYMode = "";
    /**
     * Cached pixel size of dp_16; 0 means it is not yet read, so it is read on the first bind.
     */
    private int margin = 0;

    public RvHeaterFuntionOtherAdapter() {
        super(R.layout.item_heater_func_other);
    }

    public void heaterNotify(AbsHeater absHeater) {
        this.absHeater = absHeater;
    }

    public void heaterDIYModeNotify(String diyMode) {
        this.DIYMode = diyMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceConfigurationFunctions functions) {
        RelativeLayout rlBg = holder.getView(R.id.rl_bg);
        // Background, label and arrow are reset on every bind because rows are recycled and may
        // carry another function's state.
        rlBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_kitchen_bg_round));
        ImageView ivType = holder.getView(R.id.iv_model_img);
        holder.setText(R.id.tv_model_name, functions.functionName);
        holder.setVisible(R.id.iv_right, true);
        Drawable drawable = HeaterHelper.getResIdUnSelect(functions.functionCode);
        ivType.setImageDrawable(drawable);
        // Stays empty unless a branch below fills it, so unmatched codes and disconnected heaters
        // show no status text.
        String modeName = "";
        if (functions.functionCode.equals("fun_setTemp")) {
            ivType.setVisibility(View.GONE);
            // Only a positive temperature is shown, e.g. 45 gives "45℃".
            if (absHeater != null && absHeater.isConnected() && absHeater.workTemperature > 0) {
                modeName = absHeater.workTemperature + "℃";
            }

            // Work modes 4 and 51 replace the label with a fixed text and append a positive water
            // amount after a tab, e.g. 45 and 10 give "45℃\t10L", while a temperature of 0 gives
            // "\t10L".
            if (absHeater != null && absHeater.isConnected() && (absHeater.workMode == 4 || absHeater.workMode == 51)) {
                holder.setText(R.id.tv_model_name, "设置温度、水量");
                if (absHeater.setWaterAmount > 0) modeName += "\t" + absHeater.setWaterAmount + "L";
            }
            // In workMode 0 the right arrow of the temperature row is hidden; every row starts with
            // it visible.
            if (absHeater != null && absHeater.isConnected()) {
                if (absHeater.workMode == 0) {
                    holder.setVisible(R.id.iv_right, false);
                }
            }

        } else if (functions.functionCode.equals("func_zyms")) {
            ivType.setVisibility(View.VISIBLE);
            if (absHeater != null && absHeater.isConnected()) {
                modeName = HeaterHelper.getHeaterModeName(absHeater.workMode);
            }
        } else if (functions.functionCode.equals("fun_customModel")) {
            ivType.setVisibility(View.VISIBLE);
            modeName = DIYMode;
        } else if (functions.functionCode.equals("fun_zeroWaterSet")) {
            ivType.setVisibility(View.VISIBLE);
            if (absHeater != null && absHeater.isConnected()) {
                // Only zeroColdWaterMode 1 and 2 give status text; 0 and any other value leave it
                // empty.
                if (absHeater.zeroColdWaterMode == 0) {
                    modeName = "";
                } else if (absHeater.zeroColdWaterMode == 1) {
                    modeName = "即热";
                } else if (absHeater.zeroColdWaterMode == 2) {
                    modeName = "预约";
                }
            }
        } else {
            ivType.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams layoutParams = rlBg.getLayoutParams();
        // The cast needs rl_bg to be the item's root view, whose layout params come from the
        // RecyclerView; otherwise it throws ClassCastException.
        RecyclerView.LayoutParams marginLayoutParams = (RecyclerView.LayoutParams) layoutParams;
        if (margin == 0)margin = (int)(getContext().getResources().getDimension(R.dimen.dp_16));
        if ("fun_setTemp".equals(functions.functionCode)) {
            marginLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            // Only the last row adds a bottom margin, e.g. margin 16dp on top and bottom, so the
            // list ends with space below it.
            if (getItemPosition(functions) == getItemCount() - 1) {
                marginLayoutParams.setMargins(0, margin, 0, margin);
            } else {
                marginLayoutParams.setMargins(0, margin, 0, 0);
            }
        }


        // Setting the params back makes the view take the new margins.
        rlBg.setLayoutParams(marginLayoutParams);

        holder.setText(R.id.tv_model_desc, modeName);
        holder.setTextColor(R.id.tv_model_desc, ColorUtils.getColor(R.color.text_select_color));
        // With a null heater the overlay is left as the recycled view had it.
        if (absHeater != null) {
            holder.setVisible(R.id.v_unconnect, !absHeater.isConnected());
        }
    }
}
