/*
 * Shows up to four burner cells, each a burner label and an on/off text, driven by device state
 * pushed through notify. A function code containing "left" reads stove_powerState and one
 * containing "right" reads stove_powerState2. A state of 4 shows the on text in blue, and any
 * other value shows the off text in grey.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;

//背景功能
public class RvStoveSterilizerBackAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    BackgroundFunc mBackgroundFunc;

    public void setBackgroundFunc(BackgroundFunc mBackgroundFunc) {
        this.mBackgroundFunc = mBackgroundFunc;
    }

    /**
     * Set by notify, which also redraws all cells. While it is null, convert writes no text, so
     * cells keep the layout's defaults or a recycled view's text.
     */
    private AbsStoveSterilizerOne absStoveSterilizerOne;

    public void notify(AbsStoveSterilizerOne device) {
        this.absStoveSterilizerOne = device;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only the first four functions are shown, matching the grid of at most four columns that
        // the parent builds.
        return Math.min(super.getItemCount(), 4);
    }

    public RvStoveSterilizerBackAdapter() {
        super(R.layout.item_stove_sterilizer_funtion_back);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        if (item != null) {

            if (absStoveSterilizerOne != null) {
                // The left check runs first, so a code containing both substrings is treated as
                // the left burner, and a code containing neither gets no text.
                if (item.functionCode.contains("left")) {//左灶
                    if (absStoveSterilizerOne != null && absStoveSterilizerOne.stove_powerState == 4) {
                        helper.setText(R.id.tv_head_name, "左灶");
                        helper.setText(R.id.tv_mode_name, "开");
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                    } else {
                        helper.setText(R.id.tv_head_name, "左灶");
                        helper.setText(R.id.tv_mode_name, "关");
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                } else if (item.functionCode.contains("right")) {//右灶
                    if (absStoveSterilizerOne != null && absStoveSterilizerOne.stove_powerState2 == 4) {
                        helper.setText(R.id.tv_head_name, "右灶");
                        helper.setText(R.id.tv_mode_name, "开");
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                    } else {
                        helper.setText(R.id.tv_head_name, "右灶");
                        helper.setText(R.id.tv_mode_name, "关");
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                }
            }

            // Hides the divider on the last capped row and shows it on every other row.
            helper.setVisible(R.id.tv_line, getItemPosition(item) != getItemCount() - 1);

        }
    }

    /**
     * Resolves a colour resource against the adapter's context for the on and off text colours.
     */
    private int getColorSkin(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }
}
