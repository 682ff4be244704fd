/*
 * Binds the main row of water purifier functions, each with an icon, a name, a disconnected
 * overlay and a divider. The adapter keeps the latest purifier state and replaces it through
 * purifierNotify, which rebinds every row. Without that state, each row is drawn unselected and
 * covered by the overlay.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.waterpurifier.other.WaterPurifierImageHelper;

public class RvWaterPuifFuntionMainAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {
    private AbsWaterPurifierNew waterPurifierNew;

    public void purifierNotify(AbsWaterPurifierNew absWaterPurifierNew) {
        this.waterPurifierNew = absWaterPurifierNew;
        notifyDataSetChanged();
    }

    public RvWaterPuifFuntionMainAdapter() {
        super(R.layout.item_water_funtion_main);

    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        if(item != null){
            ImageView ivMode = helper.getView(R.id.iv_mode);
            // Only the func_wash row can appear selected, and only while workState equals 1. Every
            // other case, including no state, uses the unselected icon and the plain text color,
            // so recycled rows are reset.
            if(waterPurifierNew != null && (waterPurifierNew.workState == 1 && item.functionCode.equals("func_wash"))){
                ivMode.setImageDrawable(WaterPurifierImageHelper.getResIdSelect(item.functionCode));
                helper.setTextColor(R.id.tv_mode_name,getColorSkin(R.color.common_dialog_btn_normal_bg_blue));
            }else{
                helper.setTextColor(R.id.tv_mode_name,getColorSkin(R.color.text_color_device_category));
                ivMode.setImageDrawable(WaterPurifierImageHelper.getResIdUnSelect(item.functionCode));
            }

            // The overlay shows when there is no purifier state or when the purifier reports that
            // it is not connected.
            if (waterPurifierNew == null) {
                helper.setVisible(R.id.v_unconnect,true);
            }else{
                helper.setVisible(R.id.v_unconnect,!waterPurifierNew.isConnected());
            }
            helper.setText(R.id.tv_mode_name, item.functionName);
            // The divider is hidden only on the second-to-last item and shown on every other item,
            // which recycled views need.
            if(getItemPosition(item) == (getItemCount() - 2)){
                helper.setVisible(R.id.tv_line,false);
            }else{
                helper.setVisible(R.id.tv_line,true);
            }
        }
    }

    /**
     * Resolves a color resource through the adapter's own context.
     */
    private int getColorSkin(int color) {
        return ContextCompat.getColor(getContext(),color);
    }
}
