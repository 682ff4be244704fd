/*
 * Renders recipe steps as numbered rows whose text depends on each step's function name. Each row
 * shows its 1-based position and a summary of temperatures and minutes. A public checked flag
 * recolors every row at once. A left-touch listener can be registered, but it is only stored.
 */
package com.valmebex.roki.ui.adapter3;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.db.model.RecipeStepBean;

public class Rv610RecipeStepAdapter extends BaseQuickAdapter<RecipeStepBean, BaseViewHolder> {

    /**
     * Applies to all rows at once. Callers must rebind the list after changing it, or the colors
     * won't update.
     */
    public boolean isChecked = false;

    OnLeftTouchListener onLeftTouchListener;

    public Rv610RecipeStepAdapter() {
        super(R.layout.item_mutil_recipe_step);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecipeStepBean recipeStepBean) {

        // A null bean gets no binding, so the recycled view keeps whatever it last showed.
        if (recipeStepBean != null) {

            TextView number = baseViewHolder.getView(R.id.tv_number);
            TextView tvName = baseViewHolder.getView(R.id.tv_item_name);

            if (isChecked) {
                tvName.setTextColor(getContext().getResources().getColor(R.color.text_color_net_err));
                number.setBackgroundResource(R.drawable.shape_bg_bdbdbd_999dp);
            } else {
                tvName.setTextColor(getContext().getResources().getColor(R.color.black45));
                number.setBackgroundResource(R.drawable.shape_bg_cccccc_999dp);
            }

            // Layout position is zero-based, so the first row shows "1".
            int pos = baseViewHolder.getLayoutPosition() + 1;
            number.setText(pos + "");
            // EXP steps carry two temperatures, both shown before the time, e.g. "EXP 100℃  80℃
            // 30min".
            if ("EXP".equals(recipeStepBean.getFunction_name())) {
                tvName.setText(recipeStepBean.getFunction_name() + " " + recipeStepBean.getTemperature() + "℃  " + recipeStepBean.getTemperature2() + "℃ " + recipeStepBean.getTime() + "min");
            } else {
                if ("澎湃蒸".equals(recipeStepBean.getFunction_name())
                        || "加湿烤".equals(recipeStepBean.getFunction_name())) {
                    String gears = "";
                    // Steam flow 2 and 3 get their own labels and 0 gets none. Every other value,
                    // such as 1 or 5, falls to the default label 小.
                    switch (recipeStepBean.getSteam_flow()) {
                        case 0: {
                            gears = "";
                            break;
                        }
                        case 2: {
                            gears = "中";
                            break;
                        }
                        case 3: {
                            gears = "大";
                            break;
                        }
                        default: {
                            gears = "小";
                            break;
                        }
                    }
                    // With flow 0 the empty label leaves two spaces between the name and the
                    // temperature.
                    tvName.setText(recipeStepBean.getFunction_name() + " " + gears + " " + recipeStepBean.getTemperature() + "℃ " + recipeStepBean.getTime() + "min");
                } else {
                    tvName.setText(recipeStepBean.getFunction_name() + " " + recipeStepBean.getTemperature() + "℃ " + recipeStepBean.getTime() + "min");

                }
            }

        }
    }

    /**
     * Replaces any earlier listener, so only one is held at a time.
     */
    public void addOnLeftTouchListener(OnLeftTouchListener onLeftTouchListener) {
        this.onLeftTouchListener = onLeftTouchListener;
    }

    public interface OnLeftTouchListener {
        void onLeftTouch(int pos);
    }

}
