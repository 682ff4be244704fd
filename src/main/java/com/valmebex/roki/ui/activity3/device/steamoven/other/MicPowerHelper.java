/*
 * Classifies steam-oven mode codes and device types for microwave handling, and parses a device's
 * microwave power configuration from JSON. The mode checks build on one another: the
 * microwave-mode test feeds the dialog test, which feeds the work-page test and the
 * confirm-or-dialog entry point. getMicPower turns a JSON command into a MicPowerParamBean that
 * holds per-power time ranges and a maximum time, and getEffectiveMaxMicSeconds and
 * filterSecondTimeList then limit the time choices built from those values. All members are static
 * and keep no state between calls.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.other;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.StringUtils;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.model.bean.MicPowerParamBean;
import com.valmebex.roki.ui.dialog.PlainTextDialog;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicPowerHelper {
    // 需要封顶时的微波最大时长（秒）
    private static final int MIC_REHEAT_MAX_SECONDS = 600;
    // 判断是否是微波模式
    public static boolean isMicMode(int mMode, String dt) {
        // True for exactly three enum codes; the result depends only on the mode value passed in.
        return (mMode == SteamOvenModeEnum.WEIBO.getCode()
                || mMode == SteamOvenModeEnum.JIEDONG.getCode()
                || mMode == SteamOvenModeEnum.FURE.getCode());
    }
    /**
     * 点开始前是否需要弹出微波器具提示。
     */
    public static boolean isShowMicDialog(int mode) {
        // Covers seven further mode codes plus the three accepted by isMicMode, so every microwave
        // mode also triggers the tip.
        return mode == SteamOvenModeEnum.WEIDUN.getCode()
                || mode == SteamOvenModeEnum.WEIBOKAO.getCode()
                || mode == SteamOvenModeEnum.WEIBOZHENG.getCode()
                || mode == SteamOvenModeEnum.FC.getCode()
                || mode == SteamOvenModeEnum.SXZ.getCode()
                || mode == SteamOvenModeEnum.YYZD.getCode()
                || mode == SteamOvenModeEnum.ZCSZ.getCode()
                || isMicMode(mode, "");
    }

    /** 工作页是否按微波模式处理（与 {@link #isShowMicDialog(int)} 一致） */
    public static boolean isMicrowaveWorkPageMode(int mode) {
        return isShowMicDialog(mode);
    }

    /**
     * 统一入口：满足「需弹窗才弹；否则直接执行」。
     *
     * @param mode 蒸烤箱 {@link SteamOvenModeEnum} 模式 code
     */
    public static void runWithMicUtensilTipIfNeeded(Context context, int mode, PlainTextDialog.PickListener onClick) {
        // Delegates to the boolean overload, so both entry points share one dialog-or-run path.
        runWithMicUtensilTipIfNeeded(context, isShowMicDialog(mode), onClick);
    }

    /**
     * 统一入口：满足「需弹窗才弹；否则直接执行」。
     *
     * @param showDialog 是否需要展示微波工具提示（一般与 {@link #isShowMicDialog(int)} 结果一致）
     */
    public static void runWithMicUtensilTipIfNeeded(Context context, boolean showDialog, PlainTextDialog.PickListener onClick) {
        // When a dialog is shown, the action runs only through the listener handed to it;
        // otherwise onConfirm is called at once on the caller's thread.
        if (showDialog) {
            PlainTextDialog plainTextDialog = new PlainTextDialog(context, 0, 0);
            plainTextDialog.setListener(onClick);
            plainTextDialog.show();
        } else {
            onClick.onConfirm();
        }
    }

    /**
     * Checks only as many modes as the section count says are in use. Any count of zero or less is
     * treated as one section, and any count above two checks all three modes.
     */
    public static boolean isContainMicMode(AbsSteameOvenOneNew mData) {
        if (null == mData) return false;
        //一段
        if (mData.sectionNumber <= 1) {
            return isMicMode(mData.mode1, mData.getDt());
        }
        //二段
        if (mData.sectionNumber == 2) {
            boolean isMicMode1 = isMicMode(mData.mode1, mData.getDt());
            boolean isMicMode2 = isMicMode(mData.mode2, mData.getDt());
            return isMicMode1 || isMicMode2;
        }
        //三段
        boolean isMicMode1 = isMicMode(mData.mode1, mData.getDt());
        boolean isMicMode2 = isMicMode(mData.mode2, mData.getDt());
        boolean isMicMode3 = isMicMode(mData.mode3, mData.getDt());
        return isMicMode1 || isMicMode2 || isMicMode3;
    }

    /**
     * False when either string is blank; otherwise this is a plain substring search for the key
     * name, so any message text containing it counts as a power message.
     */
    public static boolean isMicPower(String dt, String msg) {
        if (StringUtils.isBlank(msg) || StringUtils.isBlank(dt)) {
            return false;
        }
        return msg.contains("setMicrowavePower");
    }

    public static boolean isDeviceHasMicPower(String dt) {
        return DeviceUtils.isQ30i1(dt) || DeviceUtils.is38i7(dt) || DeviceUtils.isC9836A(dt)
                || DeviceUtils.is9366(dt) || dt.contains("9878A") || dt.contains("C9353") || DeviceUtils.is9BF55(dt);
    }

    public static boolean isUnfreeze(int mode, String dt) {
        return mode == SteamOvenModeEnum.JIEDONG.getCode() && isDeviceHasMicPower(dt);
    }

    /**
     * Parses a power command into a bean. It returns null if the model object, the
     * setMicrowavePower object or its value array is missing, or if any step throws, such as a
     * power string that is not an integer.
     */
    public static MicPowerParamBean getMicPower(String json) {
        try {
            MicPowerParamBean powerParams = new MicPowerParamBean();
            JsonObject jsonObj = JsonUtils.parseObject(json);

            powerParams.cmd = JsonUtils.getInteger(jsonObj, "cmd");
            JsonObject paramObj = JsonUtils.getJsonObject(jsonObj, "param");
            JsonObject microModeObj = JsonUtils.getJsonObject(paramObj, "model");
            if (null == microModeObj) return null;
            powerParams.model = JsonUtils.getInteger(microModeObj, "value");
            JsonObject microPowerObj = JsonUtils.getJsonObject(paramObj, "setMicrowavePower");
            if (null == microPowerObj) return null;
            JsonArray array = JsonUtils.getJsonArray(microPowerObj, "value");
            if (null == array) return null;
            String[] powers = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                powers[i] = array.get(i).getAsString();
            }
            Integer[] powerIntArray = new Integer[powers.length];
            // i and j always advance together, so this is a straight index-for-index conversion
            // from strings to integers.
            for (int i = 0, j = 0; i < powers.length; i++, j++) {
                powerIntArray[j] = Integer.parseInt(powers[i]);
            }
            powerParams.micPowers = powerIntArray;

            // Accepts either of two key names for the default power; 0 is the fallback value
            // passed to getIntValue.
            JsonObject defaultMicPowerObj = paramObj.has("defaultMicrowavePower") ? JsonUtils.getJsonObject(paramObj, "defaultMicrowavePower") : JsonUtils.getJsonObject(paramObj, "defaultSetPower");
            powerParams.defaultMicPowerValue = JsonUtils.getIntValue(defaultMicPowerObj, "value", 0);
            powerParams.times = new SparseArray<>();
            // Per-power settings are read from a powerConfig object when it exists, otherwise
            // straight from param, keyed by the power as text (power 100 is looked up under
            // "100").
            JsonObject powerConfigObj = microPowerObj.has("powerConfig") ? JsonUtils.getJsonObject(microPowerObj, "powerConfig") : paramObj;
            for (int i = 0; i < powerIntArray.length; i++) {
                JsonObject powerInfoObj = JsonUtils.getJsonObject(powerConfigObj, "" + powerIntArray[i]);
                MicPowerParamBean.MicPoserInfo powerInfoBean = new MicPowerParamBean.MicPoserInfo();
                // The entry is stored before any checks, so every listed power has a MicPoserInfo
                // even when its config is absent or incomplete.
                powerParams.times.put(powerIntArray[i], powerInfoBean);
                if (null == powerInfoObj) continue;
                JsonObject minObj = JsonUtils.getJsonObject(powerInfoObj, "setMinTime");

                if (null == minObj) {
                    minObj = JsonUtils.getJsonObject(powerInfoObj, "setTime");
                }
                if (null == minObj) continue;
                Integer[] arr = getJsonArrayValues(JsonUtils.getJsonArray(minObj, "value"));
                // The minute array must hold at least min, max and step, for example [1, 30, 1]. A
                // shorter array, like a missing default, skips the seconds and maxTime for this
                // power as well.
                if (null == arr || arr.length < 3) continue;
                JsonObject defaultMinObj = JsonUtils.getJsonObject(powerInfoObj, "defaultSetMinTime");

                if (null == defaultMinObj) {
                    defaultMinObj = JsonUtils.getJsonObject(powerInfoObj, "defaultSetTime");
                }
                if (null == defaultMinObj) continue;
                int defaultMinValue = JsonUtils.getIntValue(defaultMinObj, "value", 0);
                MicPowerParamBean.TimeValueInfo mineInfo = new MicPowerParamBean.TimeValueInfo();
                mineInfo.minValue = arr[0];
                mineInfo.maxValue = arr[1];
                mineInfo.step = arr[2];
                mineInfo.defaultValue = defaultMinValue;
                powerInfoBean.minuteTime = mineInfo;

                JsonObject secondObj = JsonUtils.getJsonObject(powerInfoObj, "setSecondTime");

                if (null == secondObj) {
                    secondObj = JsonUtils.getJsonObject(powerInfoObj, "setSecTime");
                }
                // Seconds settings are optional; if they are missing or incomplete, secTimes is
                // simply left unset.
                if (null != secondObj) {
                    Integer[] arr1 = getJsonArrayValues(JsonUtils.getJsonArray(secondObj, "value"));
                    if (null != arr1 && arr1.length >= 3) {
                        JsonObject defaultSecondObj = JsonUtils.getJsonObject(powerInfoObj, "defaultSetSecondTime");
                        if (null == defaultSecondObj) {
                            defaultSecondObj = JsonUtils.getJsonObject(powerInfoObj, "defaultSetSecTime");
                        }
                        if (null != defaultSecondObj) {
                            int defaultSecondValue = JsonUtils.getIntValue(defaultSecondObj, "value", 0);
                            MicPowerParamBean.TimeValueInfo secondInfo = new MicPowerParamBean.TimeValueInfo();
                            secondInfo.minValue = arr1[0];
                            secondInfo.maxValue = arr1[1];
                            secondInfo.step = arr1[2];
                            secondInfo.defaultValue = defaultSecondValue;
                            powerInfoBean.secTimes = secondInfo;
                        }
                    }
                }
                // 最大时长
                if (powerInfoObj.has("maxTime")) {
                    powerInfoBean.maxTime = JsonUtils.getIntValue(powerInfoObj, "maxTime", 0);
                } else if (powerInfoObj.has("minThreshold")) {
                    // 无 maxTime 时，使用 minThreshold 字段作为最大时长
                    JsonObject minThreshold = JsonUtils.getJsonObject(powerInfoObj, "minThreshold");
                    if (minThreshold != null) {
                        powerInfoBean.maxTime = JsonUtils.getInteger(minThreshold, "value");
                    }
                }
            }
            return powerParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取有效的微波最大时长（秒）。
     *
     * @param needCapBeiB25 true 时最大时长不超过 600 秒，false 时直接使用 maxTime
     */
    public static int getEffectiveMaxMicSeconds(MicPowerParamBean.MicPoserInfo microPowerInfo, boolean needCapBeiB25) {
        // Returns 0 for null input. A positive maxTime is capped only on request: 900 becomes 600
        // and 300 stays 300. A zero or negative maxTime is returned unchanged.
        if (null == microPowerInfo) {
            return 0;
        }
        if (microPowerInfo.maxTime > 0) {
            return needCapBeiB25 ? Math.min(microPowerInfo.maxTime, MIC_REHEAT_MAX_SECONDS) : microPowerInfo.maxTime;
        }
        return microPowerInfo.maxTime;
    }

    /**
     * Keeps only the second options that still fit in the microwave time left. For example, remain
     * 120 and passed 30 give 90 left, so [30, 60, 90, 120] becomes [30, 60, 90].
     */
    public static List<Integer> filterSecondTimeList(List<Integer> secondsList, int passedTime, int micRemainTime) {
        if (null == secondsList || secondsList.isEmpty())
            return secondsList;
        // A non-positive remaining time means there is no limit to apply, so the original list is
        // returned unfiltered.
        if (micRemainTime <= 0)
            return secondsList;
        // Once the elapsed time reaches the remaining time, only 0 is offered; the singleton list
        // returned here cannot be modified.
        if (passedTime >= micRemainTime)
            return Collections.singletonList(0);
        int leftTime = micRemainTime - passedTime;
        List<Integer> resultList = new ArrayList<>();
        for (Integer item : secondsList) {
            if (item <= leftTime)
                resultList.add(item);
        }
        // When no option fits, [0] is returned instead of an empty list, so callers always get at
        // least one choice.
        if (resultList.isEmpty())
            return Collections.singletonList(0);
        return resultList;
    }

    /**
     * Returns null for a null array; getAsInt throws on a non-numeric element, and getMicPower's
     * catch turns that into a null result.
     */
    private static Integer[] getJsonArrayValues(JsonArray jsonArray) {
        if (null == jsonArray)
            return null;
        Integer[] result = new Integer[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonElement = jsonArray.get(i);
            result[i] = jsonElement.getAsInt();
        }
        return result;
    }


    /**
     * True if any preset passes SteamOvenHelper.isMicroModeOrPower. After the first match, the
     * remaining items are skipped by the continue.
     */
    public static boolean containMicMode(String dt, List<Reponses.saveMultiRecipeList> list) {
        if (list == null || list.size() == 0) return false;
        boolean containMic = false;
        for (Reponses.saveMultiRecipeList preSetCode : list) {
            if (containMic) continue;
            int microModeIndex = 0;
            try {
                // A modelCode that is not numeric leaves the index at 0, and that value is still
                // passed on together with the preset's power.
                microModeIndex = Integer.parseInt(preSetCode.modelCode);
            } catch (Exception e) {
            }
            containMic = SteamOvenHelper.isMicroModeOrPower(microModeIndex, preSetCode.power);
        }
        return containMic;
    }

    /**
     * True only when both tests pass: the mode is one of two codes and the device matches one of
     * the four listed type checks.
     */
    public static boolean isMine5(int mode, String dt) {
        return (mode == SteamOvenModeEnum.WEIBO.getCode() || mode == SteamOvenModeEnum.FURE.getCode()) &&
                (DeviceUtils.isC9836A(dt) || DeviceUtils.isC9353(dt) || DeviceUtils.is9BF55(dt) || IotHelp.isDb676(dt));
    }
}
