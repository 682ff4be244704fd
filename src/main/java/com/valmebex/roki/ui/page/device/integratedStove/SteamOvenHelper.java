package com.valmebex.roki.ui.page.device.integratedStove;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenSteamEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;

import java.util.List;

/**
 * Reads the state codes of steam ovens and integrated-stove cavities. Work states: 0 idle,
 * 1 appointment, 2 preheating, 3 preheat paused, 4 working, 5 paused, 6 done. The door, water box,
 * panel and water-level states are 0 when normal.
 */
public final class SteamOvenHelper {

    private SteamOvenHelper() {
    }

    public static boolean isWork(int workState) {
        return workState >= 1 && workState <= 5;
    }

    public static boolean isWork(short workState) {
        return isWork((int) workState);
    }

    public static boolean isPause(int workState) {
        return workState == 3 || workState == 5;
    }

    public static boolean isPause(short workState) {
        return isPause((int) workState);
    }

    /** The door is closed. */
    public static boolean isDoorState(int doorState) {
        return doorState == 0;
    }

    public static boolean isDoorState(short doorState) {
        return isDoorState((int) doorState);
    }

    /** The water box is in place (or the control panel is closed). */
    public static boolean isWaterBoxState(int state) {
        return state == 0;
    }

    public static boolean isWaterBoxState(short state) {
        return isWaterBoxState((int) state);
    }

    /** The water level is fine (not short of water, waste tank not full or out). */
    public static boolean isWaterLevelState(int state) {
        return state == 0;
    }

    public static boolean isWaterLevelState(short state) {
        return isWaterLevelState((int) state);
    }

    /** The device asks for descaling. */
    public static boolean isDescale(int descaleFlag) {
        return descaleFlag != 0;
    }

    public static boolean isDescale(short descaleFlag) {
        return isDescale((int) descaleFlag);
    }

    /** More than one stage: a multi-stage cooking. */
    public static boolean isMult(int sectionNumber) {
        return sectionNumber > 1;
    }

    public static boolean isMult(short sectionNumber) {
        return isMult((int) sectionNumber);
    }

    /** The door state that matters for the mode; the same door serves micro and other modes here. */
    public static short getEffectiveDoorState(IDevice device, boolean isMicro) {
        return device instanceof AbsSteamOvenBase ? (short) ((AbsSteamOvenBase) device).doorState : 0;
    }

    /** The device works with its door open for the given mode (or steps). */
    public static boolean isSupportOpenDoorWork(IDevice device, SteamOvenModeEnum mode) {
        return device instanceof AbsSteameOvenOneNew && ((AbsSteameOvenOneNew) device).canOpenDoorWork == 1
                && !isMicro(mode);
    }

    public static boolean isSupportOpenDoorWork(AbsSteameOvenOneNew device, List<?> steps) {
        return device != null && device.canOpenDoorWork == 1 && steps != null && !steps.isEmpty();
    }

    private static boolean named(SteamOvenModeEnum mode, String... parts) {
        if (mode == null) {
            return false;
        }
        for (String p : parts) {
            if (mode.getValue().contains(p)) {
                return true;
            }
        }
        return false;
    }

    /** A microwave mode. */
    public static boolean isMicro(SteamOvenModeEnum mode) {
        return named(mode, "微");
    }

    public static boolean isMicro(int mode) {
        return isMicro(SteamOvenModeEnum.match(mode));
    }

    /** A microwave mode, or a step with a microwave power set. */
    public static boolean isMicroModeOrPower(int mode, Integer power) {
        return isMicro(mode) || (power != null && power > 0);
    }

    /** A mode that uses water (steaming, stewing, humid baking, descaling). */
    public static boolean isWater(SteamOvenModeEnum mode) {
        return named(mode, "蒸", "炖", "加湿", "除垢", "发酵", "解冻") && !named(mode, "微波烤");
    }

    public static boolean isWater(int mode) {
        return isWater(SteamOvenModeEnum.match(mode));
    }

    /** A steaming mode, whose steam level is shown. */
    public static boolean isShowSteam(int mode) {
        return named(SteamOvenModeEnum.match(mode), "蒸") && !isMicro(mode);
    }

    public static boolean isShowSteam(short mode) {
        return isShowSteam((int) mode);
    }

    public static boolean isShowSteam(int mode, AbsSteamOvenBase device) {
        return isShowSteam(mode);
    }

    /** A baking mode during which steam can be added. */
    public static boolean isAddonProcessSteam(int mode) {
        SteamOvenModeEnum m = SteamOvenModeEnum.match(mode);
        return named(m, "烤", "炸", "焗") && !isWater(m) && !isMicro(m);
    }

    /** The device runs an algorithm (curve) recipe. */
    public static boolean isNeedCurveMode(AbsSteamOvenBase device) {
        return device != null && device.recipeId > 0 && device.recipeType != 0;
    }

    /** Codes reported with their own statistics: descaling, cleaning and EXP. */
    public static boolean isNeedStatistics(int code) {
        SteamOvenModeEnum m = SteamOvenModeEnum.match(code);
        return m == SteamOvenModeEnum.CHUGOU || m == SteamOvenModeEnum.QINGJIE || m == SteamOvenModeEnum.EXP;
    }

    /** The name of a steam level, e.g. "中汽". */
    public static String getSteamLevelDisplay(int level, String dt, int mode) {
        SteamOvenSteamEnum steam = SteamOvenSteamEnum.match(level);
        return steam == null ? String.valueOf(level) : steam.getValue() + "汽";
    }
}
