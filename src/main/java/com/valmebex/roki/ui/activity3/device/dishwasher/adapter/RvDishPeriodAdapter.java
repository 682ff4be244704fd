/*
 * Lists period choices by name. The selected entry shows its description line and uses the
 * category text colour, while the other entries use grey.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishPeriodBean;

public class RvDishPeriodAdapter extends BaseQuickAdapter<DishPeriodBean, BaseViewHolder> {

    public RvDishPeriodAdapter() {
        super(R.layout.item_dish_period);
    }

    AbsDishWasher dishWasher;


    @Override
    protected void convert(BaseViewHolder holder, DishPeriodBean item) {
        holder.setText(R.id.tv_model_name, item.perodName);
        // setVisible(false) makes the description invisible but keeps its space, so rows do not
        // change height when the selection moves.
        holder.setVisible(R.id.tv_model_desc, item.isSelect);
        holder.setTextColor(R.id.tv_model_name,
                getColorSkin(item.isSelect ? R.color.text_color_device_category : R.color.text_color_gray));
    }

    private int getColorSkin(int res) {
        return ContextCompat.getColor(getContext(), res);
    }


}
