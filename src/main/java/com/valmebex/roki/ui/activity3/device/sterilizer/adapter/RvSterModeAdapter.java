/*
 * Shows a single-select list of modes. The row at selectPosition gets the selected icon and blue
 * text, and every other row gets the unselected icon and the category text colour.
 * setSelectPosition moves the highlight by rebinding just the old row and the new row.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

public class RvSterModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    private static final String TAG = "RvModeAdapter";
    /**
     * This starts at 0, so the first mode is highlighted before any selection is made. Both fields
     * are public, so callers can read them directly.
     */
    public int selectPosition = 0;
    public int oldSelectPosition = 0;

    public RvSterModeAdapter() {
        super(R.layout.item_device_model);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if(item != null) {
            ImageView ivIco = holder.getView(R.id.iv_model);
            Drawable drawable;
            // The check uses the holder's layout position, so a recycled holder is restyled to
            // match whatever row it now shows.
            if (holder.getLayoutPosition() == selectPosition) {
                drawable = SterImageHelper.getResIdSelect(item.functionCode);
                holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
            } else {
                drawable = SterImageHelper.getResIdUnSelect(item.functionCode);
                holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
            }

            // Glide loads the resolved drawable into the icon view.
            Glide.with(getContext()).load(drawable).into(ivIco);
            holder.setText(R.id.tv_model_name, item.functionName);
        }
    }

    /**
     * Only two rows are redrawn. For example, moving from 2 to 5 rebinds rows 2 and 5, and
     * choosing the current position rebinds that same row twice.
     */
    public void setSelectPosition(int selectPosition) {
        oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }

    private int getColorSkin(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

}
