/*
 * Backs a hot-water mode picker with one highlighted item at a time. Each bind compares the
 * holder's layout position with selectPosition. It shows the selected or unselected icon, loaded
 * through Glide, and a blue or category text colour. setSelectPosition repaints only the previous
 * and the new item.
 */
package com.valmebex.roki.ui.activity3.device.heater.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;

/**
 * 热水模式adapter
 */
public class RvHeaterModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    private static final String TAG = "RvModeAdapter";
    /**
     * Starts at 0, so the first mode shows as selected before any call; oldSelectPosition holds
     * the previously selected position.
     */
    public int selectPosition = 0;
    public int oldSelectPosition = 0;

    public RvHeaterModeAdapter() {
        super(R.layout.item_device_model);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceConfigurationFunctions models_on_off) {
        if (models_on_off != null) {
            Drawable drawable;
            // The comparison uses the holder's current layout position, not the item's data.
            if (holder.getLayoutPosition() == selectPosition) {
                drawable = HeaterHelper.getResIdSelect(models_on_off.functionCode);
                holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));//模式名字
            } else {
                drawable = HeaterHelper.getResIdUnSelect(models_on_off.functionCode);
                holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));//模式名字
            }
            Glide.with(getContext())
                    .load(drawable)
                    .into((ImageView) holder.getView(R.id.iv_model));
            holder.setText(R.id.tv_model_name, models_on_off.functionName);//模式名字
        }
    }

    /**
     * Records the old index and repaints both rows, e.g. moving from 0 to 2 rebinds rows 0 and 2;
     * choosing the same row again rebinds that row twice.
     */
    public void setSelectPosition(int selectPosition) {
        this.oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }

    private int getColorSkin(int color) {
        return ContextCompat.getColor(getContext(), color);
    }
}
