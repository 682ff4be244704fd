package com.valmebex.roki.ui.page.recipedetail;

import com.hjq.toast.ToastUtils;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.paramCode;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.integratedStove.DualCavityMutexHelper;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.pojos.device.steameovenone.SteamOvenOneWorkStatusNew;
import com.valmebex.roki.ui.RecipeUtil;

import java.util.Map;

/**
 * Checks a device before a recipe is cooked on it (fault, busy, door, water and descaling) and
 * reads the oven/steam mode a recipe step asks of it.
 */
public class RecipeCookUtils {

    private static final RecipeCookUtils instance = new RecipeCookUtils();
    private static final String[] MODE_KEYS = {"OvenSteamMode", "OvenMode", "SteamMode"};

    public static RecipeCookUtils getInstance() {
        return instance;
    }

    /** The device reports a fault. */
    public boolean isAlram(IDevice device) {
        return device instanceof AbsSteamOvenBase && ((AbsSteamOvenBase) device).faultCode != 0;
    }

    /** The device is taken by other work (appointment, preheat, work or pause). */
    public boolean isWhichDevice(IDevice device) {
        if (device instanceof AbsIntegratedStove) {
            return IntegratedStoveRecipeHelper.isActiveCavityBusy((AbsIntegratedStove) device);
        }
        if (device instanceof AbsSteameOvenOneNew) {
            short state = ((AbsSteameOvenOneNew) device).workState;
            return state != SteamOvenOneWorkStatusNew.NoWorkState && state != SteamOvenOneWorkStatusNew.FINISH;
        }
        return false;
    }

    public boolean isOpenDoor(IDevice device) {
        return device instanceof AbsSteamOvenBase && ((AbsSteamOvenBase) device).doorState != 0;
    }

    /** The door is open; the step is given so callers can weigh it against open-door work. */
    public boolean isOpenDoor(IDevice device, CookStep step) {
        return isOpenDoor(device);
    }

    /** A steam step on a device short of water or due for descaling; shows the reason. */
    public boolean isError(IDevice device, CookStep step) {
        if (!(device instanceof AbsSteamOvenBase)) return false;
        Short mode = getOvenSteamMode(device, step);
        if (mode == null || !DualCavityMutexHelper.isSteamModeForMutex(mode)) return false;
        AbsSteamOvenBase oven = (AbsSteamOvenBase) device;
        if (oven.waterLevelState == 1) {
            ToastUtils.show("水箱缺水，请加水后再开始烹饪");
            return true;
        }
        if (oven.descaleFlag == 1 && !oven.skipNeedDescalRemind) {
            oven.showNeedDescalDialog();
            return true;
        }
        return false;
    }

    /** The first positive mode of the step's parameters for the device, or null when it has none. */
    public static Short getOvenSteamMode(IDevice device, CookStep step) {
        Map<String, paramCode> params = RecipeUtil.getRecipeStepParamByDP(step, device);
        for (String key : MODE_KEYS) {
            paramCode p = params.get(key);
            if (p != null && p.value > 0) return (short) p.value;
        }
        return null;
    }
}
