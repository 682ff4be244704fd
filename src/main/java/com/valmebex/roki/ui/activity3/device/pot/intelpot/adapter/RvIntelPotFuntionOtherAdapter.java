/*
 * Draws the secondary pot functions as rows, each with a name, an icon chosen by function code and
 * a divider. The pot is looked up by guid from the device service when the adapter is built, and
 * potNotify later replaces it and redraws all rows. The pot affects only the disconnected overlay,
 * which appears solely on the curve cooking row while the pot reports it is not connected.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;

public class RvIntelPotFuntionOtherAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    /**
     * Guid kept from construction; after that, the pot is refreshed only through potNotify.
     */
    String mGuid;
    /**
     * Current pot. While it is null, the overlay is hidden on every row.
     */
    Pot pot;

    public RvIntelPotFuntionOtherAdapter(String guid) {
        super(R.layout.item_pot_funtion_other);
        this.mGuid = guid;
        this.pot = (Pot) Plat.deviceService.lookupChild(guid);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void potNotify(Pot pot) {
        this.pot = pot;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        ImageView iv_model_img = helper.getView(R.id.iv_model_img);
        helper.setText(R.id.tv_model_name, item.functionName);
        // The divider is hidden on the last row and shown on every other row.
        helper.setVisible(R.id.tv_line, getItemPosition(item) != getItemCount() - 1);
        // The switch throws if functionCode is null. For an unknown code the icon and the
        // description text are cleared.
        switch (item.functionCode) {
            case "func_prms":
                helper.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_cook_model));
                break;
            case "automatiCooking":
                helper.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.ic_pot_cloud_cook));
                break;
            case "autoCookingP":
                helper.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.ytj_localcookbook_3x));
                break;
            case "curveCooking":
                helper.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_cure));
                break;
            case "favoriteCooking":
                helper.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.icon_p_menu));
                break;
            case "instructions":
                helper.setImageDrawable(R.id.iv_model_img, getResId(R.mipmap.ic_instruction));
                break;
            default:
                helper.setImageDrawable(R.id.iv_model_img, null);
                helper.setText(R.id.tv_model_desc, "");
                break;
        }
        // Checks pot before comparing the code. Any other code, or a missing pot, hides the
        // overlay, so a recycled row never keeps it.
        if (pot != null && item.functionCode.equals("curveCooking")) {
            helper.setVisible(R.id.v_unconnect, !pot.isConnected());
        } else {
            helper.setVisible(R.id.v_unconnect, false);
        }
    }

    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    private int getColorSkin(int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
