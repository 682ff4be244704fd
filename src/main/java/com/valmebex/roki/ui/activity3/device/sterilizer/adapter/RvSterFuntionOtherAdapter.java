/*
 * Shows the secondary sterilizer functions as rounded cards, each with a name and an unselected
 * icon. potNotify stores the device state and then redraws all cards.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.roki.R;

public class RvSterFuntionOtherAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    public RvSterFuntionOtherAdapter() {
        super(R.layout.item_dish_func_other);
    }

    private AbsSterilizer absSterilizer;

    public void potNotify(AbsSterilizer absSterilizer) {
        this.absSterilizer = absSterilizer;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        RelativeLayout rl = holder.getView(R.id.rl_bg);
        // The rounded background is set on every bind, so it replaces any background declared in
        // the layout, including on a recycled holder.
        rl.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_kitchen_bg_round));

        ImageView ivIco = holder.getView(R.id.iv_model_img);
        holder.setText(R.id.tv_model_name, item.functionName);
        // The icon is looked up by function code in the same way as in the main adapter, so both
        // lists show the same icon for a given code.
        ivIco.setImageDrawable(SterImageHelper.getResIdUnSelect(item.functionCode));
    }
}
