/*
 * Lists other functions vertically with a name and an icon per row. One row turns into a countdown
 * to switching off the right burner. notify stores the device snapshot and redraws every row, and
 * unlike the main and background adapters this one does not cap its rows.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.TimeUtils;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other.StoveStrilizeImageHelper;

//其他功能
public class RvStoveSterilizerOtherAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * Latest device from notify; until the first call it is null, which keeps the timer row in its
     * plain form.
     */
    private AbsStoveSterilizerOne absStoveSterilizerOne;

    public RvStoveSterilizerOtherAdapter() {
        super(R.layout.item_stove_sterilizer_funtion_other);
    }

    public void notify(AbsStoveSterilizerOne device) {
        this.absStoveSterilizerOne = device;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        // The divider is hidden only on the final row and shown on every other row.
        if (getItemPosition(item) == getItemCount() - 1) {
            helper.setVisible(R.id.tv_line, false);
        } else {
            helper.setVisible(R.id.tv_line, true);
        }
        ImageView imageView = (ImageView) helper.getView(R.id.iv_model_img);
        // Codes other than the two cases below leave the icon and name unset, so a recycled row
        // keeps its previous content.
        switch (item.functionCode) {
            case "zyms":
                imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdUnSelect(item.functionCode));
                helper.setText(R.id.tv_model_name, item.functionName);
                break;
            case "rightRobic_turnOffTheFire":
                // The countdown replaces the plain row only when the device is present,
                // stove_powerState2 is 4, the right burner's timer switch is 1 and the remaining
                // time is positive. The remaining seconds go through TimeUtils.secToHourMinH and
                // are followed by the fixed suffix text. Once the time reaches 0, the row falls
                // back to the function's own icon and name.
                if (absStoveSterilizerOne != null && absStoveSterilizerOne.stove_powerState2 == 4
                        && absStoveSterilizerOne.stove_right_head_fixed_time_switch == 1
                        && absStoveSterilizerOne.stove_right_head_residue_time > 0) {
                    imageView.setImageDrawable(getResId(R.mipmap.icon_stove_timing));
                    helper.setText(R.id.tv_model_name, TimeUtils.secToHourMinH(absStoveSterilizerOne.stove_right_head_residue_time) + "后关闭右灶");
                } else {
                    imageView.setImageDrawable(StoveStrilizeImageHelper.getResIdUnSelect(item.functionCode));
                    helper.setText(R.id.tv_model_name, item.functionName);
                }

                break;
        }
    }

    private Drawable getResId(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

}
