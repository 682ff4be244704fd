/*
 * Shows a pot's temperature state from a JSON function config. The config's tips list defines
 * temperature bands, each with a minimum (inclusive), a maximum (exclusive) and a hint text. The
 * band that holds the pot's upper temperature picks the hint and the icon. Any exception, such as
 * a parse failure or fewer than four tips, is caught and printed instead of reaching the caller.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.PotOilTempParams;

public class PotTempTipsUtil {

    public static void updateState(ImageView ivState, TextView tvStatus, TextView tvTips, String function, Pot pot, Context context) {
        try {
            PotOilTempParams.FunctionParamsBean functionParamsBean = JsonUtils.json2Pojo(function, PotOilTempParams.FunctionParamsBean.class);

            // The views change only when potStatus is 1 and tempUp is above 50; otherwise nothing
            // happens.
            if (pot.potStatus == 1 && pot.tempUp > 50) {
                // Bands are tested in order 0 to 3. Below the first band the hint is cleared; with
                // bands [60,100) and [100,150), a reading of 120 shows the second band's text.
                if (pot.tempUp < functionParamsBean.tips.get(0).min) {
                    Glide.with(context).load(R.mipmap.pot_state_common).into(ivState);
                    tvStatus.setText((int) pot.tempUp + "");
                    tvTips.setText("");
                } else if (pot.tempUp >= functionParamsBean.tips.get(0).min && pot.tempUp < functionParamsBean.tips.get(0).max) {
                    Glide.with(context).load(R.mipmap.pot_state_common).into(ivState);
                    tvTips.setText(functionParamsBean.tips.get(0).tips);
                } else if (pot.tempUp >= functionParamsBean.tips.get(1).min && pot.tempUp < functionParamsBean.tips.get(1).max) {
                    Glide.with(context).load(R.mipmap.pot_state_common).into(ivState);
                    tvTips.setText(functionParamsBean.tips.get(1).tips);
                } else if (pot.tempUp >= functionParamsBean.tips.get(2).min && pot.tempUp < functionParamsBean.tips.get(2).max) {
                    Glide.with(context).load(R.mipmap.pot_state_common).into(ivState);
                    tvTips.setText(functionParamsBean.tips.get(2).tips);
                } else if (pot.tempUp >= functionParamsBean.tips.get(3).min && pot.tempUp < functionParamsBean.tips.get(3).max) {
                    // Only the fourth band switches to the high-state icon.
                    Glide.with(context).load(R.mipmap.pot_state_high).into(ivState);
                    tvTips.setText(functionParamsBean.tips.get(3).tips);
                }
                // Every case in this branch shows the truncated temperature. A reading outside
                // every band keeps the previous icon and hint.
                tvStatus.setText((int) pot.tempUp + "");
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
