/*
 * Shows up to four sterilization functions as icon-and-name cells and highlights the one the
 * device is currently running. The parent adapter fills it with setNewInstance and pushes device
 * state through notify, which stores the device and redraws every cell. convert then compares the
 * device's work state and work model with the model number tied to each function code. While no
 * device has been pushed, every cell is drawn unselected.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other.StoveStrilizeImageHelper;

//消毒功能
public class RvStoveSterilizeMainAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    BackgroundFunc mBackgroundFunc;

    public void setBackgroundFunc(BackgroundFunc mBackgroundFunc) {
        this.mBackgroundFunc = mBackgroundFunc;
    }

    /**
     * Latest device snapshot from notify; it is null until the first call, which leaves every
     * handled cell unselected.
     */
    private AbsStoveSterilizerOne absStoveSterilizerOne;

    public void notify(AbsStoveSterilizerOne device) {
        this.absStoveSterilizerOne = device;
        notifyDataSetChanged();
    }

    /**
     * Caps the rendered cells at four: with six functions only the first four are bound, and the
     * other two are never shown.
     */
    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), 4);
    }

    public RvStoveSterilizeMainAdapter() {
        super(R.layout.item_stove_sterilizer_funtion_mian);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        if (item != null) {
            // The name is set for every non-null item, including codes the switch below does not
            // handle.
            helper.setText(R.id.tv_mode_name, item.functionName);
            ImageView imageView = (ImageView) helper.getView(R.id.img_mode);
            // Each code maps to one model number: cookbookFnc1 to 1, cookbookFnc3 to 3,
            // cookbookFnc4 to 4 and cookbookFnc5 to 5. A cell is selected only when the device is
            // present, its sterWorkState is non-zero and its sterilWorkModel matches that number.
            // Example: sterWorkState 2 with sterilWorkModel 3 turns the cookbookFnc3 cell blue and
            // leaves the other three grey. Any other code sets neither icon nor colour, so the
            // cell keeps what the layout or a recycled view had.
            switch (item.functionCode) {
                case "cookbookFnc1":
                    if (absStoveSterilizerOne != null && absStoveSterilizerOne.sterWorkState != 0 && absStoveSterilizerOne.sterilWorkModel == 1) {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                    } else {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdUnSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                    break;
                case "cookbookFnc3":
                    if (absStoveSterilizerOne != null && absStoveSterilizerOne.sterWorkState != 0 && absStoveSterilizerOne.sterilWorkModel == 3) {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                    } else {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdUnSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                    break;
                case "cookbookFnc4":
                    if (absStoveSterilizerOne != null && absStoveSterilizerOne.sterWorkState != 0 && absStoveSterilizerOne.sterilWorkModel == 4) {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                    } else {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdUnSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                    break;
                case "cookbookFnc5":
                    if (absStoveSterilizerOne != null && absStoveSterilizerOne.sterWorkState != 0 && absStoveSterilizerOne.sterilWorkModel == 5) {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                    } else {
                        imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdUnSelect(item.functionCode));
                        helper.setTextColor(R.id.tv_mode_name, getColorSkin(R.color.text_color_device_category));
                    }
                    break;
            }
            // Hides the divider on the last visible row; because getItemCount is capped at four,
            // the fourth item counts as last even when the list is longer. Every other row shows
            // the divider, so recycled views get it back.
            if (getItemPosition(item) == getItemCount() - 1) {
                helper.setVisible(R.id.tv_line, false);
            } else {
                helper.setVisible(R.id.tv_line, true);
            }

        }
    }

    /**
     * Resolves a colour resource against the adapter's context; it supplies the selected blue and
     * the unselected grey text colours.
     */
    private int getColorSkin(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }
}
