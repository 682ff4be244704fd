/*
 * Binds steam oven functions into rows, each with a name, a description, a selected-state icon and
 * a right-hand arrow. notify stores the device and redraws all rows. Binding branches on whether a
 * device has been supplied. Both branches set the description and hide the arrow only for the
 * door-opening function.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.adapter.ImageSelectUtil;

public class RvSteamOvenFuncOtherAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    private AbsSteameOvenOneNew steamOven;

    public RvSteamOvenFuncOtherAdapter() {
        super(R.layout.item_funtion_other);
    }

    public void notify(AbsSteameOvenOneNew steamOven) {
        this.steamOven = steamOven;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        // The arrow view is fetched up front because both branches below toggle its visibility.
        ImageView right = (ImageView) holder.getView(R.id.iv_right);

        holder.setText(R.id.tv_model_name, item.functionName);

        // The last row hides its divider; every other row shows it, including recycled holders.
        holder.setVisible(R.id.tv_line, getItemPosition(item) != getItemCount() - 1);

        Glide.with(getContext()).load(ImageSelectUtil.getResIdSelect(item.functionCode)).into((ImageView) holder.getView(R.id.iv_model_img));
        if (steamOven != null) {
            if ("kitchenCleanup".equals(item.functionCode)) {
            }
            holder.setText(R.id.tv_model_desc, item.desc);
            // Only the door-opening entry hides the arrow. Every other row sets it visible again,
            // which keeps recycled holders that last showed that entry from staying hidden.
            if ("openTheDoor".equals(item.functionCode)) {
                right.setVisibility(View.GONE);
            } else {
                right.setVisibility(View.VISIBLE);
            }
        } else {
            holder.setText(R.id.tv_model_desc, item.desc);
            if ("openTheDoor".equals(item.functionCode)) {
                right.setVisibility(View.GONE);
            } else {
                right.setVisibility(View.VISIBLE);
            }
            // This is reached only when no device has been supplied. A description exactly one
            // character long is drawn in the ruler-scale color, and this is the only place in the
            // method that sets a text color.
            if (item.desc.length() == 1) {
                holder.setTextColor(R.id.tv_model_desc, getContext().getColor(R.color.ruler_line_scale_numb_Color));
            }
        }
    }
}
