/*
 * Lists multi-step recipes, showing each row's name, total time, a selection mark and a nested
 * list of its steps built from the recipe's step DTOs. One selection index, toggled through
 * setSelectPosition, decides which row shows the selected icon and full-opacity time. Taps on the
 * mark or on a step only report the row's position to the OnSelectListener, so the caller decides
 * whether to call setSelectPosition. A separate delete index follows the same toggle rule.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.roki.R;
import com.valmebex.roki.db.model.RecipeStepBean;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvSteamRecipeStepAdapter;
import com.valmebex.roki.ui.adapter3.Rv610RecipeStepAdapter;
import com.valmebex.roki.ui.mdialog.MultiRecipShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter: every recipe row uses item_new_multi_recipe.
 */
public class RvMultiRecipeNewAdapter extends BaseQuickAdapter<Reponses.multiRecipeList, BaseViewHolder> {
    OnSelectListener onSelectListener;
    Rv610RecipeStepAdapter.OnLeftTouchListener onLeftTouchListener;
    /**
     * -1 means no row is selected. convert compares this value with each holder's layout position.
     */
    private int selectPosition = -1;
    private int delPosition = -1;
    /**
     * Copied into each row's step adapter at bind time, so a change shows only after the rows are
     * bound again.
     */
    public boolean showSteam = true;
    Activity activity;

    public int getSelectPosition() {
        return selectPosition;
    }

    public RvMultiRecipeNewAdapter(Activity activity) {
        super(R.layout.item_new_multi_recipe);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Reponses.multiRecipeList recipeStepBean) {
        ImageView iv_select = baseViewHolder.getView(R.id.iv_select);
        int totalTime = 0;
        List<RecipeStepBean> stepBeans = new ArrayList<>();
        // The share button is shown and wired on every row, and opens a share dialog for this
        // row's recipe.
        baseViewHolder.getView(R.id.txt_share).setVisibility(View.VISIBLE);
        baseViewHolder.getView(R.id.txt_share).setOnClickListener(v -> {
            new MultiRecipShareDialog(getContext(), recipeStepBean).show();
        });
        if (recipeStepBean != null) {
            //子步骤
            if (recipeStepBean.multiStepDtoList != null && recipeStepBean.multiStepDtoList.size() > 0) {
                for (int i = 0; i < recipeStepBean.multiStepDtoList.size(); i++) {
                    RecipeStepBean recipe = new RecipeStepBean();
                    recipe.setFunction_code(recipeStepBean.multiStepDtoList.get(i).modelCode);
                    recipe.setFunction_name(recipeStepBean.multiStepDtoList.get(i).modelName);
                    recipe.setSteam_flow(Integer.parseInt(recipeStepBean.multiStepDtoList.get(i).steamQuantity));
                    recipe.setTemperature(Integer.parseInt(recipeStepBean.multiStepDtoList.get(i).temperature));
                    recipe.setTemperature2(Integer.parseInt(recipeStepBean.multiStepDtoList.get(i).downTemperature));
                    // A nonzero power marks a step that takes its time from getTime() and also
                    // carries the power value. Other steps take their time from
                    // getTime(deviceGuid).
                    if (recipeStepBean.multiStepDtoList.get(i).power != 0) {
                        recipe.setTime(recipeStepBean.multiStepDtoList.get(i).getTime());
                        recipe.setMicPower(recipeStepBean.multiStepDtoList.get(i).power);
                    } else {
                        recipe.setTime(recipeStepBean.multiStepDtoList.get(i).getTime(recipeStepBean.deviceGuid));
                    }
                    stepBeans.add(recipe);
                    // The total always adds getTime(deviceGuid), whichever branch set the step's
                    // own time. Steps giving 10 and 15 here show "25min".
                    totalTime += recipeStepBean.multiStepDtoList.get(i).getTime(recipeStepBean.deviceGuid);
                }
            }
            int finalTotalTime = totalTime;
            // A row counts as selected when its current layout position equals selectPosition.
            if (getSelectPosition() == baseViewHolder.getLayoutPosition()) {
                iv_select.setImageResource(R.mipmap.privacy_selected_3x);

            } else {
                iv_select.setImageResource(R.mipmap.ic_multi_unchecked);
            }

            baseViewHolder.setText(R.id.tv_item_name, recipeStepBean.name);
            TextView tv_right = baseViewHolder.getView(R.id.tv_right);
            // The time label is fully opaque on the selected row and at 0.8 alpha on the others.
            tv_right.setAlpha(getSelectPosition() == baseViewHolder.getLayoutPosition() ? 1 : (float) 0.8);
            tv_right.setText(finalTotalTime + "min");
            // Registers tv_right with the library's child-click handling so its taps reach a
            // child-click listener. This runs on every bind.
            addChildClickViewIds(R.id.tv_right);
            RecyclerView rv_sub_steam_step = baseViewHolder.getView(R.id.rv_sub_steam_step);
            rv_sub_steam_step.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            RvSteamRecipeStepAdapter rvSubSteamStepAdapter = new RvSteamRecipeStepAdapter();
            rvSubSteamStepAdapter.showSteam = showSteam;
            rvSubSteamStepAdapter.guid = recipeStepBean.deviceGuid;
            rv_sub_steam_step.setAdapter(rvSubSteamStepAdapter);

            rvSubSteamStepAdapter.addData(stepBeans);
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so the
                    // listener gets the row's current position.
                    if (onSelectListener != null)
                        onSelectListener.onSelect(baseViewHolder.getLayoutPosition());
                }
            });
            // Tapping any step in the nested list reports the whole row, the same way tapping the
            // mark does.
            rvSubSteamStepAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (onSelectListener != null)
                        onSelectListener.onSelect(baseViewHolder.getLayoutPosition());
                }
            });

        }
    }

    public void setSelectPosition(int selectPosition) {
        // Toggles the selection: choosing the selected row again clears it to -1. For example, 2
        // then 2 gives -1, and 2 then 3 gives 3. Every row then rebinds to update icons and alpha.
        if (this.selectPosition == selectPosition) this.selectPosition = -1;
        else this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Same toggle rule as setSelectPosition, applied to the delete index, followed by a full
     * rebind.
     */
    public void setDelPosition(int delPosition) {
        if (this.delPosition == delPosition) this.delPosition = -1;
        else this.delPosition = delPosition;
        notifyDataSetChanged();

    }

    /**
     * Clears the delete index and rebinds only when i is the current delete index. Otherwise
     * nothing changes and no refresh happens.
     */
    public void setRightDelPosition(int i) {
        if (delPosition == i) {
            delPosition = -1;
            notifyDataSetChanged();
        }
    }

    public interface OnSelectListener {
        void onSelect(int layoutPosition);
    }

    public interface OnLeftTouchListener {
        void onLeftTouch(int layoutPosition);
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void addOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Also keeps only the latest listener. The parameter type is the left-touch interface from
     * Rv610RecipeStepAdapter.
     */
    public void addOnLeftTouchListener(Rv610RecipeStepAdapter.OnLeftTouchListener onLeftTouchListener) {
        this.onLeftTouchListener = onLeftTouchListener;
    }
}
