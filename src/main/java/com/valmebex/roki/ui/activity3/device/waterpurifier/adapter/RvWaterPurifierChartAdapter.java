/*
 * Binds one chart column per DishChartBean. Each column draws a used bar and a saved bar side by
 * side and marks the selected item with a thumb image. The type fixed at construction picks the
 * label style and column width: types 1 and 2 number the columns and show only some labels, and
 * type 3 shows the item's own time text. Bar heights are percentages of a 240 dp chart height,
 * converted to pixels through dip2px.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.DishChartBean;

public class RvWaterPurifierChartAdapter extends BaseQuickAdapter<DishChartBean, BaseViewHolder> {
    /**
     * Chart mode: 1, 2 or 3 selects a labeling branch in convert. Any other value skips label
     * setup and only draws the bars.
     */
    private final int type;
    private final Context context;
    AbsDishWasher dishWasher;

    public RvWaterPurifierChartAdapter(int type, Context context) {
        super(R.layout.item_dish_chart);
        this.type = type;
        this.context = context;
    }


    public int getType() {
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DishChartBean item) {
        if (type == 1) {
            LinearLayout llChart = helper.getView(R.id.rl_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.width = dip2px(11, context);
            llChart.setLayoutParams(params);
            helper.setText(R.id.tv_name, (helper.getBindingAdapterPosition() + 1) + "");
            // Type 1 labels column 1, every multiple of 5, and column 24. For example, positions
            // 0, 4 and 23 show 1, 5 and 24, while position 5 (label 6) is invisible but keeps its
            // space.
            if (((helper.getBindingAdapterPosition() + 1) % 5 == 0) || (helper.getBindingAdapterPosition() + 1) == 24) {
                helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            } else if (helper.getBindingAdapterPosition() == 0) {
                helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_name).setVisibility(View.INVISIBLE);

            }
            TextView textView = helper.getView(R.id.tv_name);
            textView.setTextSize(8);
        } else  if(type == 2) {
            helper.setText(R.id.tv_name, (helper.getBindingAdapterPosition() + 1) + "");
            // Type 2 keeps the layout's own column width and shows column 1 plus every multiple of
            // 5.
            if ((helper.getBindingAdapterPosition() + 1) % 5 == 0) {
                helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            } else if (helper.getBindingAdapterPosition() == 0) {
                helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);

            } else {
                helper.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
            }
            TextView textView = helper.getView(R.id.tv_name);
            textView.setTextSize(7);

        }else if (type == 3) {
            LinearLayout llChart = helper.getView(R.id.rl_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            helper.setText(R.id.tv_name, item.waterStatistiTime);
            params.width = dip2px(21, context);
            llChart.setLayoutParams(params);

        }

        int useChartHeight = dip2px(240, context);
        View usedView = helper.getView(R.id.v_used);
        // The height is 240 dp in pixels, times the percentage, divided by 100 in integer
        // arithmetic. At density 2 that is 480 px, so a scale of 35 gives 168 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(4, context), useChartHeight * item.waterCoastScale / 100);
        usedView.setLayoutParams(params);
        // Selected items use the stronger colors and show the thumb. The others use the common
        // colors and hide the thumb, which resets recycled rows.
        usedView.setBackgroundColor(getColorSkin(item.waterStatistiItemSelect ? R.color.chart_used_color : R.color.chart_used_common_color));

        View savedView = helper.getView(R.id.v_saved);
        params = new LinearLayout.LayoutParams(dip2px(4, context), useChartHeight * item.waterSavedScale / 100);
        savedView.setLayoutParams(params);
        savedView.setBackgroundColor(getColorSkin(item.waterStatistiItemSelect ? R.color.chart_saved_color : R.color.chart_saved_common_color));

        ImageView thumb = helper.getView(R.id.img_thumb);
        thumb.setVisibility(item.waterStatistiItemSelect ? View.VISIBLE : View.INVISIBLE);
    }


    private int getColorSkin(int color) {
        return ContextCompat.getColor(getContext(), color);
    }


    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, 11 dp at density 2.75 is 30.25, giving 30.
     */
    public int dip2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
