/*
 * Shows a grid of device functions, each with an icon and name, and tracks two independent
 * highlights by position. One is the ordinary selection and the other is a cloud selection. The
 * icon is picked from DishImageHelper by combining both states, and the name turns blue only for
 * the ordinary selection. Callers move either highlight through its setter, which redraws just the
 * affected rows.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

public class RvDishCloudModeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * Selection starts on the first row, while the cloud selection starts at -1 so that no row
     * matches it until it is set.
     */
    public int selectPosition = 0;
    public int oldSelectPosition = 0;
    public int cloudSelectPosition = -1;
    public int oldCloudSelectPosition = -1;

    public RvDishCloudModeAdapter() {
        super(R.layout.item_device_model);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        if (item != null) {
            Drawable resId;
            // Four icon variants come from two flags. For example, a row that is both selected and
            // cloud-selected uses the cloud-select icon, and a row that is neither uses the plain
            // unselected one.
            if (holder.getLayoutPosition() == this.selectPosition) {
                if (holder.getLayoutPosition() == this.cloudSelectPosition) {
                    resId = DishImageHelper.getResIdCloudSelect(item.functionCode);
                } else {
                    resId = DishImageHelper.getResIdSelect(item.functionCode);
                }
                holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
            } else {
                if (holder.getLayoutPosition() == this.cloudSelectPosition) {
                    resId = DishImageHelper.getResIdCloudUnSelect(item.functionCode);
                } else {
                    resId = DishImageHelper.getResIdUnSelect(item.functionCode);
                }
                holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
            }
            Glide.with(getContext()).load(resId).into((ImageView) holder.getView(R.id.iv_model));
            holder.setText(R.id.tv_model_name, item.functionName);
        }
    }


    /**
     * The previous position is saved before it is overwritten, so both the old row and the new row
     * are rebound. The old row drops its highlight and the new row gains it. If the position is
     * unchanged, the same row is simply notified twice.
     */
    public void setSelectPosition(int selectPosition) {
        this.oldSelectPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        notifyItemChanged(oldSelectPosition);
        notifyItemChanged(selectPosition);
    }

    /**
     * Works the same way as setSelectPosition, but for the cloud highlight, and it leaves the
     * ordinary selection untouched.
     */
    public void setCloudSelectPosition(int selectPosition) {
        this.oldCloudSelectPosition = this.cloudSelectPosition;
        this.cloudSelectPosition = selectPosition;
        notifyItemChanged(oldCloudSelectPosition);
        notifyItemChanged(selectPosition);
    }

    private int getColorSkin(int res) {
        return ContextCompat.getColor(getContext(), res);
    }


}
