package com.valmebex.roki.ui;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;

/** Checks before a recipe starts on a device. */
public class RecipeNewUtils {

    /** An IoT (SSE) device whose reported door state is closed passes the door check. */
    public static boolean openDoorCheckIotDevice(IDevice device) {
        return device != null && device.isIotSseDevice() && device instanceof AbsSteamOvenBase
                && SteamOvenHelper.isDoorState(((AbsSteamOvenBase) device).doorState);
    }
}
