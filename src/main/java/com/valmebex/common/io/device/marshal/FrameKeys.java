package com.valmebex.common.io.device.marshal;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.IntegratedStoveConstant;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The key numbers of a device family's key / length / value triples, one table per family, used
 * both ways: an option named in the table goes out as its key (value little-endian in the given
 * length), and a reported key comes in under the name that the family's model reads (the IoT
 * property names where the model takes its state from those; the first name given for a key). Keys that the models already send
 * stand as they are (purifier 4, 5, 6, 9, 12, 0x32; hood 14, 15, 19; steam oven 2, 4, 8, 9, 14,
 * 16, 100 and 101..106 + 10 per section); the others are given here.
 */
public final class FrameKeys {

    /** Range hood, alone or as category 31 of an integrated stove. */
    public static final FrameKeys FAN = new FrameKeys(
            "powerState", 1, 1, "level", 2, 1, "lightStatus", 3, 1, "smokeMode", 4, 1, "faultCode", 5, 1,
            "cleanRequired", 6, 1, "powerLinkageSwitch", 7, 1, "intelligentSmokeSensingSwitch", 8, 1,
            "intelligentSwitch", 9, 1, "autoMatchVolumeSwitch", 10, 1, "smokingStoveDelayShutdownSwitch", 11, 1,
            "smokingStoveDelayShutdownDuration", 12, 1, "cleanTipsSwitch", 13, 1,
            "overTemperatureProtectionSwitch", 14, 1, "overTemperatureProtectionTemp", 15, 1,
            "ventilationSwitch", 16, 1, "ventilationIntervalDay", 17, 1, "weeklyVentilationSwitch", 18, 1,
            "automaticLightingSwitch", 19, 1, "weeklyVentilationWeek", 20, 1, "weeklyVentilationHour", 21, 1,
            "weeklyVentilationMinute", 22, 1,
            // the smart settings (146) by their SmartParams names, as AbsFan reads them back
            "IsPowerLinkage", 9, 1, "IsLevelLinkage", 10, 1, "IsShutdownLinkage", 11, 1, "ShutdownDelay", 12, 1,
            "IsNoticClean", 13, 1, "IsTimingVentilation", 16, 1, "TimingVentilationPeriod", 17, 1,
            "IsWeeklyVentilation", 18, 1, "WeeklyVentilationDate_Week", 20, 1, "WeeklyVentilationDate_Hour", 21, 1,
            "WeeklyVentilationDate_Minute", 22, 1);

    /** Steam oven, also the cavities (categories 38 and 40) of an integrated stove. */
    public static final FrameKeys STEAM_OVEN = new FrameKeys(
            "powerState", 1, 1, "powerCtrl", 2, 1, "workState", 3, 1, "workCtrl", 4, 1, "faultCode", 5, 1,
            "curTemperature", 6, 2, "remainingTime", 7, 2, "lightSwitch", 8, 1, "rotateSwitch", 9, 1,
            "doorState", 10, 1, "curStageNum", 11, 1, "waterBoxState", 12, 1, "descaleFlag", 13, 1,
            "doorCtrl", 14, 1, "waterBoxPopState", 15, 1, "addSteam", 16, 1, "totalRemainingTime", 17, 2,
            "steamState", 18, 1, "recipeId", 19, 2, "recipeSetMinutes", 20, 2, "orderTime", 21, 2,
            "orderLeftTime", 22, 2, "addTime", 23, 2, "waterBoxPopCtrl", 24, 1, "descalingCount", 25, 1,
            "waterLevelState", 26, 1, "lowSugarSwitch", 27, 1, "weight", 28, 2, "recipeEstimate", 29, 1,
            "cookProtoVal", 30, 1, "curTempNtc", 31, 2, "chugouType", 32, 1, "pauseReason", 33, 1,
            "userAuthStatus", 0x58, 1, "stageTotalNum", 100, 1,
            // per section i (0..2): 101 + 10 * i onwards
            "stageOneSetMode", 101, 1, "stageOneSetTopTemp", 102, 1, "stageOneSetButtomTemp", 103, 1,
            "stageOneSetTime", 104, 2, "stageOneMicroWaveLevel", 105, 1, "stageOneSetSteam", 106, 1,
            "stageTwoSetMode", 111, 1, "stageTwoSetTopTemp", 112, 1, "stageTwoSetButtomTemp", 113, 1,
            "stageTwoSetTime", 114, 2, "stageTwoMicroWaveLevel", 115, 1, "stageTwoSetSteam", 116, 1,
            "stageThreeSetMode", 121, 1, "stageThreeSetTopTemp", 122, 1, "stageThreeSetButtomTemp", 123, 1,
            "stageThreeSetTime", 124, 2, "stageThreeMicroWaveLevel", 125, 1, "stageThreeSetSteam", 126, 1);

    public static final FrameKeys DISH_WASHER = new FrameKeys(
            "powerState", 1, 1, "powerCtrl", 2, 1, "workMode", 3, 1, "cloudWorkMode", 4, 1, "faultCode", 5, 1,
            "doorLockState", 6, 1, "lowerLayerWashSwitch", 7, 1, "automaticDoorVentilateSwitch", 8, 1,
            "dryingSwitch", 9, 1, "reservationSwitch", 10, 1, "reservationSettingTime", 11, 2,
            "reservationRemainingTime", 12, 2, "workRemainSeconds", 13, 2, "additionalFunction", 14, 1,
            "isCloudWorkMode", 15, 1, "automaticDoorState", 16, 1, "doNotDisturbSwitch", 17, 1,
            "startTimeHour", 18, 1, "startTimeMinute", 19, 1, "endTimeHour", 20, 1, "endTimeMinute", 21, 1,
            "abnormalAlarm", 22, 1, "userAuthStatus", 0x58, 1);

    /** Smart pot: its settings and status (its 153/156/158 commands carry their own keys). */
    public static final FrameKeys POT = new FrameKeys(
            "drySwitch", 1, 1, "systemState", 2, 1, "temperature", 3, 2, "electricQuantity", 4, 1,
            "potCoverState", 5, 1, "bindPosition", 6, 1, "modeState", 7, 1, "runningTime", 8, 2,
            "localRecordState", 9, 1, "stirringMode", 10, 1, "frontRotationalSpeed", 11, 1,
            "reverseRotationalSpeed", 12, 1, "localModeCookMode", 13, 1, "localModeCookRemainingTime", 14, 2,
            "totalStep", 15, 1, "currentStepRemainingTime", 16, 2, "currentStepTotalTime", 17, 2);

    public static final FrameKeys WATER_PURIFIER = new FrameKeys(
            "workState", 3, 1, "workCtrl", 4, 1, "faultCode", 5, 1, "lockStatus", 6, 1, "currentTDSValue", 7, 2,
            "waterProductMode", 8, 1, "setOutletWaterTemp", 9, 1, "actualWaterTemp", 10, 1,
            "setQuotaOutletWater", 11, 2, "microAirWaterTime", 12, 2, "filterElementNumber", 13, 1,
            "filterElementSize", 14, 1, "filterElementReset", 0x32, 1);

    /**
     * A burner's interaction option (1 curve cooking, 2 burn-dry switch) goes as its key plus this
     * in the stove category (plus 128 on the right burner, as the burner keys).
     */
    public static final int STOVE_INTERACTION = 20;

    /** Stove category 32: the keys StoveSterilizeMsgMar does not name. */
    public static final FrameKeys STOVE = new FrameKeys(
            "leftBurnCode", STOVE_INTERACTION + 2, 1, "rightBurnCode", 128 + STOVE_INTERACTION + 2, 1);

    private final Map<String, int[]> byName = new HashMap<>();
    private final Map<Integer, String> byKey = new HashMap<>();

    private FrameKeys(Object... entries) {
        for (int i = 0; i + 2 < entries.length; i += 3) {
            byName.put((String) entries[i], new int[]{(Integer) entries[i + 1], (Integer) entries[i + 2]});
            byKey.putIfAbsent((Integer) entries[i + 1], (String) entries[i]);
        }
    }

    /** The table of a category of a multi-part device (hood, stove, cavities), else of the device's family. */
    public static FrameKeys of(IDevice device, int category) {
        switch (category) {
            case IntegratedStoveConstant.FAN:
                return FAN;
            case IntegratedStoveConstant.STOVE:
                return STOVE;
            case IntegratedStoveConstant.STEAME_OVEN_ONE:
            case IntegratedStoveConstant.STEAME_OVEN_ONE_2:
                return STEAM_OVEN;
            default:
                break;
        }
        return device instanceof AbsFan ? FAN : device instanceof AbsSteamOvenBase ? STEAM_OVEN
                : device instanceof AbsDishWasher ? DISH_WASHER : device instanceof Pot ? POT
                : device instanceof AbsWaterPurifierNew ? WATER_PURIFIER : null;
    }

    public boolean has(String name) {
        return byName.containsKey(name);
    }

    /** The key of name, -1 when the table has none. */
    public int key(String name) {
        int[] e = byName.get(name);
        return e == null ? -1 : e[0];
    }

    /** The value length in bytes of name. */
    public int length(String name) {
        int[] e = byName.get(name);
        return e == null ? 1 : e[1];
    }

    /** The name of key, null when the table has none. */
    public String name(int key) {
        return byKey.get(key);
    }
}
