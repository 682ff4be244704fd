/*
 * Lists pot modes and marks one of them as selected. The selected row draws its icon from
 * IntelPotHelper's selected set and its name in blue, while every other row uses the unselected
 * set and the category color. Selection changes go through setSelectPosition, which rebinds only
 * the two affected rows.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.IntelPotHelper;

public class RvPotModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * Compared with the holder's layout position, so it counts any header rows; it starts at 0,
     * which marks the first row selected.
     */
    public int selectPosition = 0;
    public int oldSelectPosition = 0;

    public RvPotModeAdapter() {
        super(R.layout.item_device_model);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        if (item != null) {
            Drawable resId;
            if (helper.getLayoutPosition() == selectPosition) {
                resId = IntelPotHelper.getResIdSelect(item.functionCode);
                helper.setTextColor(R.id.tv_model_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
            } else {
                resId = IntelPotHelper.getResIdUnSelect(item.functionCode);
                helper.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
            }
            Glide.with(getContext()).load(resId).into((ImageView) helper.getView(R.id.iv_model));
            helper.setText(R.id.tv_model_name, item.functionName);
        }
    }

    public void setSelectPosition(int selectPosition) {
        // Example: moving from 0 to 2 stores 0 as the old position, sets 2, and rebinds rows 0 and
        // 2. Choosing the current row rebinds that row twice.
        oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }

    private int getColorSkin(int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
