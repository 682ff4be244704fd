/*
 * Binds the stove's remaining function rows (name, icon, arrow, divider and a burner label) from a
 * list of functions keyed by functionCode. notify stores a Stove snapshot and rebinds every row.
 * With a null snapshot only the name, icon and default visibilities are set. The burner label
 * comes from the stove's dt, or else from the pot bound under the stove's parent hub, found
 * through Plat.deviceService. The "timedOff" row becomes countdown text built from both heads'
 * time and status.
 */
package com.valmebex.roki.ui.activity3.device.stove.adapter;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.ContextIniter;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.TimeUtils;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;

public class RvStoveFuncOtherAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    public RvStoveFuncOtherAdapter() {
        super(R.layout.item_stove_funtion_other);
    }

    /**
     * Latest snapshot from notify. It is null until the first call, which skips the burner label
     * and the timer text.
     */
    private Stove stove;

    /**
     * Stores the snapshot and rebinds all rows.
     */
    public void notify(Stove stove) {
        this.stove = stove;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        // Name, grey color and arrow are reset on each bind. The "timedOff" case may overwrite
        // them, and a recycled holder would otherwise keep its countdown text.
        holder.setText(R.id.tv_model_name, item.functionName);
        holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
        holder.setVisible(R.id.iv_right, true);
        // Hides the divider under the last row and shows it on every other row.
        if (getItemPosition(item) == getItemCount() - 1) {
            holder.setVisible(R.id.tv_line, false);
        } else {
            holder.setVisible(R.id.tv_line, true);
        }

        if (stove != null) {
            if (DeviceUtils.isStoveShowRightTitle(stove.getDt())) {
                holder.setText(R.id.tv_right_head, "右灶");
            } else {
                // The hub is looked up by the stove's parent guid and its child pot is read.
                // Pot_BindHead 0 gives "左灶" (left burner), 1 gives "右灶" (right burner). Any other
                // value leaves the label unchanged.
                String guid = stove.getParent().getGuid().getGuid();
                AbsDeviceHub absDeviceHub = (AbsDeviceHub) Plat.deviceService.lookupChild(guid);
                Pot pot = (Pot) absDeviceHub.getChildPot();
                if (pot != null) {
                    if (pot.Pot_BindHead == 0) {
                        holder.setText(R.id.tv_right_head, "左灶");
                    } else if (pot.Pot_BindHead == 1) {
                        holder.setText(R.id.tv_right_head, "右灶");
                    }
                }
            }
        }
        // An unmatched functionCode only clears tv_model_desc and keeps the default icon area
        // untouched.
        switch (item.functionCode) {
            case "automaticCooking":
                holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.zkyautorecipes));
                // The label is shown for isStoveShowRightTitle dts and hidden for a dt containing
                // "9B328". For any other dt its visibility is left as it was.
                if (stove != null && DeviceUtils.isStoveShowRightTitle(stove.getDt())) {
                    holder.setVisible(R.id.tv_right_head, true);
                } else {
                    if (stove != null && stove.getDt().contains("9B328")) {
                        holder.setVisible(R.id.tv_right_head, false);
                    }
                }
                break;
            case "timedOff":
                holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_timing_off_fire));
                holder.setVisible(R.id.iv_right, false);
                if (stove != null) {
                    int leftTime = stove.leftHead.time;
                    short leftDt = stove.leftHead.status;
                    int righttime = stove.rightHead.time;
                    short rightDt = stove.rightHead.status;
                    // Both heads counting with status 2 give two lines, left first. Each time is
                    // formatted by secToHourMinH and followed by the matching burner string.
                    if (leftTime > 0 && righttime > 0 && leftDt == 2 && rightDt == 2) {
                        holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_stove_timing));
                        String leftTimetxt = TimeUtils.secToHourMinH(leftTime);
                        String rightTimetxt = TimeUtils.secToHourMinH(righttime);
                        holder.setText(R.id.tv_model_name, leftTimetxt + ContextIniter.cx.getString(R.string.device_stove_off_left_burner) + "\n" + rightTimetxt + ContextIniter.cx.getString(R.string.device_stove_off_right_burner));
                        holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_select_color));
                    } else if ((leftTime == 0 && righttime == 0)
                            || (leftDt == 0 && rightDt == 0)
                            || (leftDt == 1 && rightDt == 1)) {
                        holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_timing_off_fire));
                        holder.setText(R.id.tv_model_name, item.functionName);
                        holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
                    } else if (leftTime > 0 && leftDt == 2 && (righttime <= 0 || rightDt == 6)) {
                        String timetxt = TimeUtils.secToHourMinH(leftTime);
                        holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_stove_timing));
                        holder.setText(R.id.tv_model_name, timetxt + ContextIniter.cx.getString(R.string.device_stove_off_left_burner));
                        holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_select_color));
                    } else if (righttime > 0 && rightDt == 2 && (leftTime <= 0 || leftDt == 6)) {
                        String timetxt = TimeUtils.secToHourMinH(righttime);
                        holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_stove_timing));
                        holder.setText(R.id.tv_model_name, timetxt + ContextIniter.cx.getString(R.string.device_stove_off_right_burner));
                        holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_select_color));
                    } else {
                        holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_timing_off_fire));
                        holder.setText(R.id.tv_model_name, item.functionName);
                        holder.setTextColor(R.id.tv_model_name, getColorSkin(R.color.text_color_device_category));
                    }
                }
                break;
            case "curve":
                holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_cure));
                // The curve row always shows the burner label.
                holder.setVisible(R.id.tv_right_head, true);
                break;
            case "dryburn":
                holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_set_burn));
                break;
            case "auxiliaryShutdown":
                holder.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_quick_off_fire));
                // This row shows no arrow.
                holder.setVisible(R.id.iv_right, false);
                break;
            default:
                holder.setText(R.id.tv_model_desc, "");
                break;
        }
    }

    /**
     * Loads the drawable for a resource id through ContextCompat.
     */
    private Drawable getResId(int img) {
        return ContextCompat.getDrawable(getContext(), img);
    }

    private int getColorSkin(int skinRes) {
        return ContextCompat.getColor(getContext(), skinRes);
    }
}
