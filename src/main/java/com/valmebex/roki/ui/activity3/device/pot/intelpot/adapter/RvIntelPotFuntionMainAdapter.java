/*
 * Draws the primary function tiles of a pot, tinting the quick sustained fry and ten second fry
 * tiles blue when the pot's state says that mode is running. The pot is looked up from the device
 * service at construction and replaced through potNotify, which redraws every tile. Each bind
 * reads the mode and state fields, then picks the icon and text color by function code. A state of
 * 1 then overrides any highlight, and finally the name and divider are set.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;

public class RvIntelPotFuntionMainAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * Latest pot snapshot. When it is null, tiles draw unhighlighted and without the disconnected
     * overlay.
     */
    private Pot pot;

    @SuppressLint("NotifyDataSetChanged")
    public void potNotify(Pot pot) {
        this.pot = pot;
        notifyDataSetChanged();
    }

    public RvIntelPotFuntionMainAdapter(String guid) {
        super(R.layout.item_funtion_main);
        // The lookup result is cast to Pot, so a child of any other type makes construction throw.
        this.pot = (Pot) Plat.deviceService.lookupChild(guid);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        if (item != null) {
            ImageView iv_model_img = helper.getView(R.id.iv_mode);
            TextView tv_model_name = helper.getView(R.id.tv_mode_name);

            // Defaults of 0 match no highlight branch, so a missing pot leaves both tiles plain.
            // Because the mode 3 branches run only when ESPMode is 3, they never read pot while it
            // is null.
            int ESPMode = 0;
            short LisState = 0;
            if (pot != null) {
                ESPMode = pot.potESPMode;
                LisState = pot.Pot_LisState;
                helper.setVisible(R.id.v_unconnect, !pot.isConnected());
            } else {
                helper.setVisible(R.id.v_unconnect, false);
            }

            if ("quickSustainFried".equals(item.functionCode)) {
                // Mode 1 highlights this tile, while mode 3 highlights it only when both speeds
                // are 1. Example: mode 3 with speeds 1 and 1 turns it blue, but with speeds 4 and
                // 4 it stays plain.
                if (ESPMode == 1) {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_continue_fry_blue));
                    tv_model_name.setTextColor(getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                } else if (ESPMode == 3 && pot.Pot_PositiveSpeed == 1 && pot.Pot_NegativeSpeed == 1) {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_continue_fry_blue));
                    tv_model_name.setTextColor(getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                } else {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_continue_fry));
                    tv_model_name.setTextColor(getColorSkin(R.color.text_color_device_category));
                }
            } else if ("tenSecondsFry".equals(item.functionCode)) {
                // Mirrors the branch above: mode 2, or mode 3 with both speeds at 4, highlights
                // the ten second tile.
                if (ESPMode == 2) {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_ten_second_fry_blue));
                    tv_model_name.setTextColor(getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                } else if (ESPMode == 3 && pot.Pot_PositiveSpeed == 4 && pot.Pot_NegativeSpeed == 4) {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_ten_second_fry_blue));
                    tv_model_name.setTextColor(getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
                } else {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_ten_second_fry));
                    tv_model_name.setTextColor(getColorSkin(R.color.text_color_device_category));
                }
            }

            // This check sits after the mode checks, so a state of 1 resets either fry tile to its
            // plain icon and color whatever the mode is.
            if (LisState == 1) {
                if ("quickSustainFried".equals(item.functionCode)) {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_continue_fry));
                    tv_model_name.setTextColor(getColorSkin(R.color.text_color_device_category));
                } else if ("tenSecondsFry".equals(item.functionCode)) {
                    iv_model_img.setImageDrawable(getResId(R.mipmap.icon_ten_second_fry));
                    tv_model_name.setTextColor(getColorSkin(R.color.text_color_device_category));
                }
            }

            helper.setText(R.id.tv_mode_name, item.functionName);

            // Hides the divider on the last tile and shows it on every other tile, so a recycled
            // holder always matches the tile it is bound to.
            if (getItemPosition(item) == getItemCount() - 1) {
                helper.setVisible(R.id.tv_line, false);
            } else {
                helper.setVisible(R.id.tv_line, true);
            }
        }
    }

    /**
     * Returns the drawable for the given resource id, resolved against the adapter's context.
     */
    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    private int getColorSkin(int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
