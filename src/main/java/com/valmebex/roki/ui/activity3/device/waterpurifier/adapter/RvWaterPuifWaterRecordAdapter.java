package com.valmebex.roki.ui.activity3.device.waterpurifier.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.waterpurifier.bean.WaterRecordBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Lists water drawn per temperature, scaling the amount from mL to L or t.
 */
public class RvWaterPuifWaterRecordAdapter extends BaseQuickAdapter<WaterRecordBean, BaseViewHolder> {
    public RvWaterPuifWaterRecordAdapter() {
        super(R.layout.item_water_purif_record);

    }

    @Override
    protected void convert(BaseViewHolder helper, WaterRecordBean item) {
        helper.getView(R.id.v_color).setBackgroundColor(Color.parseColor(item.tempColor));
        helper.setText(R.id.tv_temp, item.temp);
        // The limits sit at 999.5 and 999950 so values that would round up to 1000 go to the
        // next unit. For example, 999.6 mL shows "1.0L" rather than "1000mL", and 2,345,678 mL
        // shows "2.3t".
        if(item.waterTotal >= 999950){
           double newWater = new BigDecimal(item.waterTotal / (1000 * 1000)).setScale(1, RoundingMode.HALF_UP).doubleValue();
            helper.setText(R.id.tv_record, newWater + "t");
        }else if(item.waterTotal >= 999.5){
            double newWater = new BigDecimal(item.waterTotal / (1000)).setScale(1, RoundingMode.HALF_UP).doubleValue();
            helper.setText(R.id.tv_record, newWater + "L");
        }else{
            helper.setText(R.id.tv_record,  Math.round(item.waterTotal) + "mL");
        }
        // The last row hides its divider; every other row shows it again, so a recycled view
        // gets it back.
        if(getItemPosition(item) == (getItemCount() - 1)){
            helper.setVisible(R.id.tv_line,false);
        }else{
            helper.setVisible(R.id.tv_line,true);
        }
    }
}
