/*
 * Binds a list of secondary water purifier functions, each with an icon, a name, a description
 * line and a disconnected overlay. purifierNotify swaps in the latest purifier state and rebinds
 * every row. Rows whose function code contains func_tempSet or func_SWaterSet get a description
 * built from that state. The description is blank for every other row and while the purifier is
 * disconnected.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.waterpurifier.other.WaterPurifierImageHelper;

public class RvWaterPurifFuntionOtherAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    AbsWaterPurifierNew waterPurifierNew;
    /**
     * Divider setting chosen at construction; it is false with the no-argument constructor.
     */
    private boolean hasLine = false;

    public RvWaterPurifFuntionOtherAdapter() {
        super(R.layout.item_water_purif_other);


    }

    public RvWaterPurifFuntionOtherAdapter(boolean hasLine) {
        super(R.layout.item_water_purif_other);
        this.hasLine = hasLine;
    }


    public void purifierNotify(AbsWaterPurifierNew absWaterPurifierNew) {
        this.waterPurifierNew = absWaterPurifierNew;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        RelativeLayout rlBg = helper.getView(R.id.rl_bg);
        ImageView ivModel = helper.getView(R.id.iv_model_img);
        helper.setText(R.id.tv_model_name, item.functionName);
        ivModel.setImageDrawable(WaterPurifierImageHelper.getResIdUnSelect(item.functionCode));
        helper.setVisible(R.id.tv_line, hasLine);
        // The description is cleared first, so a recycled row never keeps text left over from
        // another function.
        helper.setText(R.id.tv_model_desc, "");
        if (waterPurifierNew != null && item.functionCode.contains("func_tempSet")) {
            // A setOutletWaterTemp of 25 or of 100 each shows a fixed label. Any other value shows
            // its integer part followed by ℃, so 45.5 shows 45℃. A disconnected purifier blanks
            // the text.
            String temp = waterPurifierNew .setOutletWaterTemp == 25 ? "常温" : (waterPurifierNew .setOutletWaterTemp == 100 ? "沸水" : ((int)waterPurifierNew .setOutletWaterTemp + "℃"));
            temp = waterPurifierNew .isConnected() ? temp : "";
            helper.setText(R.id.tv_model_desc, temp);
        }

        if (waterPurifierNew != null && item.functionCode.contains("func_SWaterSet")) {
            // A value of 1200 maps to a fixed label. Any other value is divided by 60 and shown
            // before a unit label. A disconnected purifier blanks the text.
            String microAirWater = waterPurifierNew .microAirWaterTime == 1200 ? "连续" : waterPurifierNew .microAirWaterTime / 60 + "分钟";
            microAirWater = waterPurifierNew .isConnected() ? microAirWater : "";
            helper.setText(R.id.tv_model_desc, microAirWater);
        }

        if (waterPurifierNew == null) {
            helper.setVisible(R.id.v_unconnect, true);
        } else {
            helper.setVisible(R.id.v_unconnect, !waterPurifierNew.isConnected());
        }
        // In the end the divider is hidden only on the last row and shown on every other, which
        // also resets recycled rows.
        helper.setVisible(R.id.tv_line, getItemPosition(item) != (getItemCount() - 1));
    }

}
