package com.valmebex.roki.ui.activity3.device.steamoven;

import android.app.Activity;

import com.elsaria.VoidCallback;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam;
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;

/**
 * Steam oven function entry: sends a chosen mode to the oven. Steam ovens open SteamOvenHomeActivity
 * as their page; recipe flows set IS_PROHIBIT_TO_WORK_PAGE while they lead the way to the work page.
 */
public class SteamOvenFunctionActivity {

    public static boolean IS_PROHIBIT_TO_WORK_PAGE = false;

    /**
     * Sends mode code with steam, temperature (upper, and lower for EXP mode 14 as downUp), time in
     * minutes and microwave type. Microwave modes first show the utensil tip when showSelectDialog.
     */
    public static void sendOrderTop4(Activity activity, AbsSteameOvenOneNew oven, int code, int steam, int temp,
                                     int downUp, int time, int micType, boolean showSelectDialog) {
        if (oven == null) return;
        VoidCallback callback = new VoidCallback() {
            @Override
            public void onSuccess() {
                if (!SteamOvenHelper.isNeedStatistics(code)) {
                    DeviceBaseActivity.sendMul(oven, "cookbookFnc" + code);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show("指令下发失败");
            }
        };
        if (code == 14) {
            oven.setSteameOvenOneRunModeExp((short) code, time * 60, (short) temp, (short) downUp, 0, (short) steam, false, callback);
            return;
        }
        boolean micMode = micType == ModeParam.MIC_POWER_TYPE || micType == ModeParam.MIC_TEMP_TYPE
                || micType == ModeParam.MIC_SET_WEIGHT;
        MicPowerHelper.runWithMicUtensilTipIfNeeded(activity, showSelectDialog && micMode, () -> {
            if (micType == ModeParam.MIC_POWER_TYPE) {
                // the power level comes in the steam slot
                oven.setMicPowerRunMode((short) code, time * 60, steam, 0, false, 0, callback);
            } else {
                oven.setSteameOvenOneRunMode((short) code, time * 60, (short) temp, 0, (short) steam, 0, false, -1, callback);
            }
        });
    }
}
