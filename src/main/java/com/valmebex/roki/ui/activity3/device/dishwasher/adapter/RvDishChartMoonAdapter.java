/*
 * Renders one bar per DishChartBean in a chart list. The bar's ProgressBar shows waterSavedScale
 * as its main progress and waterCoastScale as its secondary progress. The type given at
 * construction decides what the label under each bar shows. With type 1 it is the item's own time
 * text, and with type 2 it is a running day-style index.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishChartBean;

public class RvDishChartMoonAdapter extends BaseQuickAdapter<DishChartBean, BaseViewHolder> {

    public RvDishChartMoonAdapter(int type, Context context) {
        super(R.layout.item_dish_chart_moon);
        this.type = type;
        this.context = context;
    }

    private final Context context;

    AbsDishWasher dishWasher;

    public int getType() {
        return type;
    }

    private final int type;

    @Override
    protected void convert(BaseViewHolder holder, DishChartBean item) {
        // The label text is only written for types 1 and 2, so any other type leaves whatever the
        // layout or a recycled holder already had.
        if (type == 1) {
            holder.setText(R.id.tv_name, item.waterStatistiTime);
        } else if (type == 2) {
            holder.setText(R.id.tv_name, "" + (holder.getBindingAdapterPosition() + 1));
            // The label is visible at position 0 and wherever position+1 is a multiple of 5,
            // giving labels 1, 5, 10, 15. The others become INVISIBLE rather than GONE, so every
            // bar keeps the same width.
            if ((holder.getBindingAdapterPosition() + 1) % 5 == 0) {
                holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            } else if (holder.getBindingAdapterPosition() == 0) {
                holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
            }
        }

        ProgressBar progPier = holder.getView(R.id.prog_pier);
        progPier.setProgress(item.waterSavedScale);
        progPier.setSecondaryProgress(item.waterCoastScale);
        // Hides v_plank when waterStatistiItemSelect is true and shows it otherwise.
        holder.setGone(R.id.v_plank, item.waterStatistiItemSelect);
    }


    private int getColorSkin(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 10dp
     * at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
