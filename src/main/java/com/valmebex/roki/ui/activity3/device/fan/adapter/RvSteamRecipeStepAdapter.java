package com.valmebex.roki.ui.activity3.device.fan.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.db.model.RecipeStepBean;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;

/**
 * The steps of a multi-step steam-oven recipe as numbered rows, e.g. "1  蒸 中汽 100℃ 20min".
 * The steam level is shown when showSteam is set and the step has one.
 */
public class RvSteamRecipeStepAdapter extends BaseQuickAdapter<RecipeStepBean, BaseViewHolder> {

    public boolean showSteam = true;
    /** The device the recipe is for; its type names the steam levels. */
    public String guid;

    public RvSteamRecipeStepAdapter() {
        super(R.layout.item_mutil_recipe_step);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecipeStepBean step) {
        holder.setText(R.id.tv_number, String.valueOf(holder.getLayoutPosition() + 1));
        StringBuilder text = new StringBuilder(step.getFunction_name() == null ? "" : step.getFunction_name());
        if (showSteam && step.getSteam_flow() > 0) {
            int mode = parseMode(step.getFunction_code());
            text.append(' ').append(SteamOvenHelper.getSteamLevelDisplay(step.getSteam_flow(), guid, mode));
        }
        text.append(' ').append(step.getTemperature()).append('℃');
        if ("EXP".equals(step.getFunction_name())) {
            text.append(' ').append(step.getTemperature2()).append('℃');
        }
        text.append(' ').append(step.getTime()).append("min");
        holder.setText(R.id.tv_item_name, text.toString());
    }

    private static int parseMode(String code) {
        try {
            return code == null ? 0 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
