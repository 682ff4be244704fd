/*
 * Decides whether a steam oven's or integrated stove's current cavity temperature is too far above
 * the target for the chosen mode, and shows the matching prompt. isShowHighTempRemind reads
 * curTemp from whichever of the two device types abs is, then compares the excess against a
 * per-mode margin. showHighDialog displays the warning.
 */
package com.valmebex.roki.utils;

import android.content.Context;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.PlainTextDialog;

/**
 * 高温提醒工具类
 * 1、YIYANGZHENG、GAOWENZHENG、ZHIKONGZHENG、STEW 模式下，当前腔室温度比目标温度高出 20 度以上时提醒
 * 2、JIEDONG、FAJIAO 模式下，当前腔室温度比目标温度高出 10 度以上时提醒
 * DB613系列、Q9030系列不提醒
 */
public class HighTempUtils {
    public static boolean isShowHighTempRemind(IDevice abs, int temp, int temp_mode) {
        if (abs == null || abs.getGuid() == null || abs.getGuid().getGuid() == null) return false;
        if (DeviceUtils.isDB613Series(abs.getGuid().getGuid()) || DeviceUtils.isQ9030(abs.getGuid().getGuid()))
            return false;
        SteamOvenModeEnum ma = SteamOvenModeEnum.match(temp_mode);
        if (ma == null) return false;
        int rest = 0; //余量
        int curTemp = 0; //当前腔室温度
        // Any other device type leaves curTemp at 0, so a positive target gives a negative excess
        // and no reminder.
        if (abs instanceof AbsSteameOvenOneNew) {
            curTemp = ((AbsSteameOvenOneNew) abs).curTemp;
        } else if (abs instanceof AbsIntegratedStove) {
            curTemp = ((AbsIntegratedStove) abs).curTemp;
        }
        rest = curTemp - temp;
        boolean isHigh = false;
        // Margins are strict: a current temperature of 125 against a target of 100 in GAOWENZHENG
        // gives 25 > 20, so true, while exactly 20 over gives false. Modes not listed stay false.
        switch (ma) {
            case YIYANGZHENG:
            case GAOWENZHENG:
            case ZHIKONGZHENG:
            case STEW:
                isHigh = rest > 20;
                break;
            case FAJIAO:
            case JIEDONG:
                isHigh = rest > 10;
                break;
        }
        return isHigh;
    }

    /**
     * Shows the dialog at once and returns it, so the caller can keep or dismiss it; the listener
     * receives the user's choice.
     */
    public static PlainTextDialog showHighDialog(Context mContext ,PlainTextDialog.PickListener listener){
        PlainTextDialog dialog = new PlainTextDialog(mContext, R.string.fj_high_temp_prompt, R.string.continue_cook, R.string.cancel);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }
}
