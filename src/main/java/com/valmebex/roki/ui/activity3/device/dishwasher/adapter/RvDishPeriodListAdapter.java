/*
 * Lists chart date entries by their showName. The selected entry is drawn larger and in the
 * category colour, and the other entries are smaller and grey, so only isSelect decides the
 * styling.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishWaterChartDateBean;

public class RvDishPeriodListAdapter extends BaseQuickAdapter<DishWaterChartDateBean, BaseViewHolder> {

    public RvDishPeriodListAdapter() {
        super(R.layout.item_dish_period_list);
    }

    AbsDishWasher dishWasher;


    @Override
    protected void convert(BaseViewHolder holder, DishWaterChartDateBean item) {
        holder.setText(R.id.tv_model_name, item.showName);
        holder.setTextColor(R.id.tv_model_name,
                getColorSkin(item.isSelect ? R.color.text_color_device_category : R.color.text_color_gray));
        TextView nameTxt = holder.getView(R.id.tv_model_name);
        // TextView.setTextSize(float) takes sp units. Both branches set the size explicitly so
        // that a recycled holder never keeps the size of its previous row.
        if (item.isSelect) {
            nameTxt.setTextSize(16);
        } else {
            nameTxt.setTextSize(12);
        }
    }

    private int getColorSkin(int res) {
        return ContextCompat.getColor(getContext(), res);
    }


}
