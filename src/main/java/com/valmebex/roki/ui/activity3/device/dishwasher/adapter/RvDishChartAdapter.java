/*
 * Binds each chart column of a dishwasher statistics list to two bars, one for water used and one
 * for water saved, plus a label and a selection marker. The constructor's type chooses the label
 * and column width: types 1 and 3 use waterStatistiTime in columns 38dp and 21dp wide. Type 2
 * labels columns with their 1-based position. Bar heights are percentages of a 240dp maximum, and
 * selected items get different colours and a visible thumb.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishChartBean;

public class RvDishChartAdapter extends BaseQuickAdapter<DishChartBean, BaseViewHolder> {


    private final int type;

    private final Context context;
    AbsDishWasher dishWasher;

    public RvDishChartAdapter(int type, Context context) {
        super(R.layout.item_dish_chart);
        this.type = type;
        this.context = context;

    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(BaseViewHolder holder, DishChartBean data) {
        // Full bar height in pixels for a scale of 100.
        int radius = dip2px(240, context);
        if (type == 1) {
            LinearLayout rl_bg = holder.getView(R.id.rl_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.setText(R.id.tv_name, data.waterStatistiTime);
            layoutParams.width = dip2px(38, context);
            rl_bg.setLayoutParams(layoutParams);
        } else if (type == 2) {

            // Labels are 1-based, but only the first column and every fifth one (1, 5, 10, 15…)
            // stay visible. The rest are INVISIBLE rather than GONE, so all columns keep the same
            // layout.
            holder.setText(R.id.tv_name, (holder.getBindingAdapterPosition() + 1) + "");
            if ((holder.getBindingAdapterPosition() + 1) % 5 == 0) {
                holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            } else {
                if(holder.getBindingAdapterPosition() == 0){
                    holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
                }
            }

            ((TextView)holder.getView(R.id.tv_name)).setTextSize(7);

        } else if (type == 3) {
            LinearLayout rl_bg = holder.getView(R.id.rl_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.setText(R.id.tv_name, data.waterStatistiTime);
            layoutParams.width = dip2px(21, context);
            rl_bg.setLayoutParams(layoutParams);
        }


        View v_used = holder.getView(R.id.v_used);
        // Height is the maximum times waterCoastScale over 100, in integer arithmetic with the
        // multiplication first. For example, at density 2 the maximum is 480px, and a scale of 35
        // gives 480*35/100 = 168px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(4, context), radius * data.waterCoastScale / 100);
        v_used.setLayoutParams(layoutParams);
        v_used.setBackgroundColor(getColorSkin(data.waterStatistiItemSelect ? R.color.chart_used_color : R.color.chart_used_common_color));

        View v_saved = holder.getView(R.id.v_saved);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dip2px(4, context), radius * data.waterSavedScale / 100);
        v_saved.setLayoutParams(layoutParams2);
        v_saved.setBackgroundColor(getColorSkin(data.waterStatistiItemSelect ? R.color.chart_saved_color : R.color.chart_saved_common_color));

        ImageView thumb = holder.getView(R.id.img_thumb);
        thumb.setVisibility(data.waterStatistiItemSelect ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Resolves the colour through the adapter's own context, not the context passed to the
     * constructor.
     */
    private int getColorSkin(int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel for positive values. For example, 38dp
     * at density 2.75 is 104.5, plus 0.5 gives 105.
     */
    public int dip2px(float dpVal, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }
}
