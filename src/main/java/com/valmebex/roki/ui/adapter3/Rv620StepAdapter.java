/*
 * Lists up to seven stage rows, each with an ordinal label on the left and a step summary on the
 * right. Taps reach callers through the child click ids registered for the bar and its delete
 * view. setSelectPosition toggles which row shows the delete view and then rebinds every row.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.roki.R;
import com.valmebex.roki.db.model.RecipeStepBean;
import com.valmebex.widget.layout.SettingBar;

public class Rv620StepAdapter extends BaseQuickAdapter<RecipeStepBean, BaseViewHolder> {

    public Rv620StepAdapter() {
        super(R.layout.item_d620_step);
    }

    /**
     * -1 means no row is selected, so every delete view is hidden.
     */
    private int selectPosition = -1;

    /**
     * The left label indexes this array by layout position, so the list must hold at most seven
     * steps.
     */
    String[] strings = {"一", "二", "三", "四", "五", "六", "七"};

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecipeStepBean myBean) {

        if (myBean != null) {

            SettingBar mStb_step = baseViewHolder.getView(R.id.stb_step);

            //烹饪方式
            SteamOvenModeEnum.match(myBean.getWork_mode());
            // EXP steps show both temperatures, as in the other step adapter.
            if ("EXP".equals(myBean.getFunction_name())) {
                mStb_step.setRightText(myBean.getFunction_name() + " " + myBean.getTemperature() + "℃  " + myBean.getTemperature2() + "℃ " + myBean.getTime() + "min");
            } else {
                if ("澎湃蒸".equals(myBean.getFunction_name())) {
                    // Only flow 2 maps to 中. Any other flow value, including 0, shows 大.
                    mStb_step.setRightText(myBean.getFunction_name() + " " + (myBean.getSteam_flow() == 2 ? "中" : "大") + " " + myBean.getTemperature() + "℃ " + myBean.getTime() + "min");
                } else {
                    mStb_step.setRightText(myBean.getFunction_name() + " " + myBean.getTemperature() + "℃ " + myBean.getTime() + "min");
                }
            }

            mStb_step.setLeftText("第" + strings[baseViewHolder.getLayoutPosition()] + "段");
            View viewDelete = baseViewHolder.getView(R.id.tv_del);
            // Only the selected row shows its delete view. All others are set GONE so a recycled
            // view doesn't keep it visible.
            if (baseViewHolder.getLayoutPosition() == selectPosition) {
                viewDelete.setVisibility(View.VISIBLE);
            } else {
                viewDelete.setVisibility(View.GONE);
            }
            addChildClickViewIds(R.id.stb_step, R.id.tv_del);
        }
    }

    public void setSelectPosition(int selectPosition) {
        // Passing the already selected position deselects it, e.g. 2 then 2 gives -1. A different
        // position moves the selection.
        if (this.selectPosition == selectPosition) {
            this.selectPosition = -1;
        } else
            this.selectPosition = selectPosition;
        // A full rebind is needed because both the previously selected row and the new one change.
        notifyDataSetChanged();
    }

    OnLeftTouchListener onLeftTouchListener;

    public void addOnLeftTouchListener(OnLeftTouchListener onLeftTouchListener) {
        this.onLeftTouchListener = onLeftTouchListener;
    }

    public interface OnLeftTouchListener {
        void onLeftTouch(int pos);
    }

    float mPosX;
    float mPosY;
    float mCurPosX;
    float mCurPosY;

}
