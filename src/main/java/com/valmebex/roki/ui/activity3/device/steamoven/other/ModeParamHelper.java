/*
 * Turns one device function definition (its JSON text in functionParams plus name, device type,
 * message and mode-type fields) into a ModeParam holding mode code, temperature, time, steam and
 * microwave ranges and defaults. getModeParam tries its branches in a fixed order: EXP, category
 * modes with otherSelected, microwave power, the time-only model 51, weight, then general
 * steam-oven parameters, and the first branch that matches returns. The smaller helpers read
 * param.model.value with org.json and decide whether a device type is IOT_SSE through the platform
 * device service. Any exception inside getModeParam's try block yields null.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.other;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.StringUtils;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenSteamEnum;
import com.valmebex.roki.model.bean.CategoryParamBean;
import com.valmebex.roki.model.bean.MicPowerParamBean;
import com.valmebex.roki.model.bean.OvenExpParamBean;
import com.valmebex.roki.model.bean.SteamOvenModelFunctionParams;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 模式参数解析工具
 */
public class ModeParamHelper {

    /**
     * IOT_SSE 设备只按 {@code param.model.value} 判断是否为 EXP 模式。
     */
    public static boolean isExpFunction(DeviceConfigurationFunctions function) {
        // A null function is never treated as EXP.
        if (function == null) {
            return false;
        }
        // For IOT_SSE device types the function code is ignored and only a model value of "14"
        // marks EXP.
        return isExpFunction(function.functionCode, function.functionParams,
                isIotSseByDeviceType(function.deviceType));
    }

    /**
     * Returns the text of param.model.value, so {"param":{"model":{"value":14}}} and a string "14"
     * both give "14". Blank input, a missing param or model object, a JSON null value or
     * unparsable text all give null.
     */
    public static String getModelValue(String functionParam) {
        if (StringUtils.isBlank(functionParam)) {
            return null;
        }
        try {
            JSONObject param = new JSONObject(functionParam);
            JSONObject p = param.optJSONObject("param");
            if (p == null) {
                return null;
            }
            JSONObject model = p.optJSONObject("model");
            if (model == null || model.isNull("value")) {
                return null;
            }
            // String.valueOf makes numeric and string model values compare equal in callers such
            // as isExpModelValue.
            return String.valueOf(model.get("value"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For an IOT_SSE device with a model value the image code is built from it (model 14 gives
     * "cookbookFnc14"); otherwise it is the function code, or "" when that or the function is
     * null.
     */
    public static String resolveLocalImageCode(DeviceConfigurationFunctions function) {
        if (function == null) {
            return "";
        }
        if (isIotSseByDeviceType(function.deviceType)) {
            String mv = getModelValue(function.functionParams);
            if (!StringUtils.isBlank(mv)) {
                return "cookbookFnc" + mv;
            }
        }
        return function.functionCode != null ? function.functionCode : "";
    }

    /**
     * Assumes a device that is not IOT_SSE, so the function code also counts.
     */
    public static boolean isExpFunction(String functionCode, String functionParam) {
        return isExpFunction(functionCode, functionParam, false);
    }

    public static boolean isExpFunction(String functionCode, String functionParam, boolean iotSse) {
        if (iotSse) {
            return isExpModelValue(functionParam);
        }
        // Any one of the two fixed function codes or a model value of "14" is enough here.
        return "EXPFunction".equals(functionCode) || "cookbookFnc14".equals(functionCode)
                || isExpModelValue(functionParam);
    }

    /**
     * A blank device type is treated as not IOT_SSE without asking the device service.
     */
    private static boolean isIotSseByDeviceType(String deviceType) {
        if (StringUtils.isBlank(deviceType)) {
            return false;
        }
        return IotHelp.isIotSseDevice(Plat.deviceService.lookupChildByDt(deviceType));
    }

    public static boolean isExpModelValue(String functionParam) {
        return "14".equals(getModelValue(functionParam));
    }

    /**
     * 解析模式参数，新增类型后请在此处一并处理
     */
    public static ModeParam getModeParam(DeviceConfigurationFunctions function) {
        // The function must not be null: its name is read before the try block, so a null throws
        // instead of returning null.
        String name = function.functionName;
        try {
            String params = function.functionParams;
            //EXP也算作mode
            if (isExpFunction(function)) {
                // EXP is checked first, so an EXP function whose params also contain otherSelected
                // or setWeight is still parsed as EXP.
                OvenExpParamBean ovenExpParamBean = JsonUtils.json2Pojo(params,
                        OvenExpParamBean.class);
                ModeParam modeParam = new ModeParam();
                ModeParamHelper.fillExpModeParam(ovenExpParamBean.getParam(), modeParam, name,
                        function.deviceType);
                return modeParam;
            }

            // Category modes are recognised only by the substring otherSelected in the raw params.
            if (isModeType(params)) {
                CategoryParamBean categoryParamBean = JsonUtils.json2Pojo(params,
                        CategoryParamBean.class);
                // Fills cateoryParamMap with entries keyed by category name plus section title,
                // which the lookup below depends on.
                ModeTypeHelper.parserModeData(params, categoryParamBean);
                String key;
                // Without an explicit modeType the bean's default category is used, so default
                // category X with title Y looks up key XY.
                if (function.modeType == null) {
                    key = categoryParamBean.getDefaultCategory() + function.modeTypeTitle;
                } else {
                    key = function.modeType + function.modeTypeTitle;
                }
                // An unknown key gives a null category; the next line then throws and the catch
                // returns null.
                CategoryParamBean.ParamBean category = categoryParamBean.cateoryParamMap.get(key);
                List<Integer> setTemp = category.getSetTemp().getValue();
                List<Integer> setTime = category.getSetTime().getValue();
                String defTemp = category.getDefaultSetTemp().getValue();
                String defTime = category.getDefaultSetTime().getValue();

                ModeParam modeParam = new ModeParam();
                modeParam.code = Short.parseShort(categoryParamBean.getParam().getModel().getValue());
                modeParam.name = function.functionName;
                modeParam.defTemp = Integer.parseInt(defTemp);
                modeParam.defTime = Integer.parseInt(defTime);
                // setTemp and setTime are read as [min, max]; a list with fewer than two entries
                // throws and the result is null.
                modeParam.minTemp = setTemp.get(0);
                modeParam.maxTemp = setTemp.get(1);
                modeParam.minTime = setTime.get(0);
                modeParam.maxTime = setTime.get(1);
                modeParam.deviceType = function.deviceType;
                return modeParam;
            }

            // Needs a non-blank device type and params containing setMicrowavePower that
            // MicPowerHelper can parse.
            if (isMicPower(function.deviceType, params)) {
                // Parsed a second time here because isMicPower only reports success; a null still
                // ends with null.
                MicPowerParamBean micPowerParamBean = MicPowerHelper.getMicPower(params);
                if (micPowerParamBean == null) {
                    return null;
                }
                ModeParam modeParam = new ModeParam();

                modeParam.deviceType = function.deviceType;
                modeParam.micPowerParamBean = micPowerParamBean; //设置微波bean
                modeParam.code = micPowerParamBean.model;
                modeParam.name = function.functionName;
                modeParam.defMicPower = micPowerParamBean.defaultMicPowerValue;
                modeParam.micPowerValues = micPowerParamBean.micPowers;
                modeParam.desc = function.msg;

                // Time limits are looked up by the default power level first.
                MicPowerParamBean.MicPoserInfo info = micPowerParamBean.times.get(micPowerParamBean.defaultMicPowerValue);
                if (info == null || info.minuteTime == null) {
                    // If the default level has no minute range, the first entry in index order
                    // that has one is used; if none has one, info ends as the last entry and is
                    // rejected below.
                    for (int i = 0; i < micPowerParamBean.times.size(); i++) {
                        info = micPowerParamBean.times.valueAt(i);
                        if (info != null && info.minuteTime != null) {
                            break;
                        }
                    }
                }
                if (info == null || info.minuteTime == null) {
                    return null;
                }

                // In this branch the temperature fields carry the minute part of the duration and
                // the time fields the seconds part, so readers of this mode must treat them as
                // minutes and seconds.
                modeParam.defTemp = info.minuteTime.defaultValue;
                modeParam.minTemp = info.minuteTime.minValue;
                modeParam.maxTemp = info.minuteTime.maxValue;
                // Without a seconds range the time fields keep whatever ModeParam starts with.
                if (info.secTimes != null) {
                    modeParam.defTime = info.secTimes.defaultValue;
                    modeParam.minTime = info.secTimes.minValue;
                    modeParam.maxTime = info.secTimes.maxValue;
                }
                return modeParam;
            }

            /**
             * 微波模式（model 51）：仅时长可调，无温度
             */
            if (isMicForTimeMin(params)) {
                // Model 51 with deepMicrowave 1 and no temperature list; only time fields and the
                // microwave flag are set.
                SteamOvenModelFunctionParams steamOvenModelFunctionParams = JsonUtils.json2Pojo(params, SteamOvenModelFunctionParams.class);
                String defTime = steamOvenModelFunctionParams.getParam().getDefaultSetTime().getValue();
                ModeParam modeParam = new ModeParam();
                modeParam.deviceType = function.deviceType;
                // The code is parsed as int here, while the category and general branches parse it
                // as short.
                modeParam.code = Integer.parseInt(steamOvenModelFunctionParams.getParam().getModel().getValue());
                modeParam.name = function.functionName;
                List<Integer> setTime = steamOvenModelFunctionParams.getParam().getSetTime().getValue();
                modeParam.minTime = setTime.get(0);
                modeParam.maxTime = setTime.get(1);
                modeParam.defTime = Integer.parseInt(defTime);
                modeParam.desc = function.msg;
                modeParam.hasMicrowave = resolveHasMicrowave(params, steamOvenModelFunctionParams);
                return modeParam;
            }

            /**
             * 带 {@code param.setWeight} 的模式：重量区间与默认值写入温度字段，并标记 setHasSetWeight。
             */
            if (params.contains("setWeight")) {
                // Selected by a plain substring test, so setWeight anywhere in the raw text picks
                // this branch.
                SteamOvenModelFunctionParams steamOvenModelFunctionParams = JsonUtils.json2Pojo(params, SteamOvenModelFunctionParams.class);
                String defTemp = steamOvenModelFunctionParams.getParam().getDefaultSetWeight().getValue();
                ModeParam modeParam = new ModeParam();
                modeParam.deviceType = function.deviceType;
                modeParam.code = Integer.parseInt(steamOvenModelFunctionParams.getParam().getModel().getValue());
                modeParam.name = function.functionName;
                List<Integer> setTemp = steamOvenModelFunctionParams.getParam().getSetWeight().getValue();
                modeParam.minTemp = setTemp.get(0);
                modeParam.maxTemp = setTemp.get(1);
                // An optional third entry is the step, e.g. [100, 1000, 50] gives min 100, max
                // 1000, step 50.
                if (setTemp.size() >= 3) {
                    modeParam.tempStepLength = setTemp.get(2);
                }
                modeParam.defTemp = Integer.parseInt(defTemp);
                modeParam.desc = function.msg;
                modeParam.hasMicrowave = resolveHasMicrowave(params, steamOvenModelFunctionParams);
                modeParam.setHasSetWeight(true);
                return modeParam;
            }

            // General branch: model, defaultSetTime and setTime must all be present or the null
            // access is caught and null returned.
            SteamOvenModelFunctionParams steamOvenModelFunctionParams = JsonUtils.json2Pojo(params, SteamOvenModelFunctionParams.class);

            /*功能定义信息*/
            short code = Short.parseShort(steamOvenModelFunctionParams.getParam().getModel().getValue());
            // The default time is parsed as short, so text above 32767 or non-numeric text makes
            // the whole result null.
            short defTime = Short.parseShort(steamOvenModelFunctionParams.getParam().getDefaultSetTime().getValue());
            List<Integer> setTime = steamOvenModelFunctionParams.getParam().getSetTime().getValue();

            // The function's msg becomes the mode description.
            String matchIntentions = function.msg;

            ModeParam modeParam = new ModeParam();
            modeParam.code = code;
            modeParam.name = function.functionName;
            modeParam.defTime = defTime;
            modeParam.minTime = setTime.get(0);
            modeParam.maxTime = setTime.get(1);
            modeParam.desc = matchIntentions;
            modeParam.deviceType = function.deviceType;
            modeParam.hasMicrowave = resolveHasMicrowave(params, steamOvenModelFunctionParams);

            //判断是否有温度
            if (steamOvenModelFunctionParams.getParam().getDefaultSetTemp() == null
                    || steamOvenModelFunctionParams.getParam().getSetTemp() == null
                    || steamOvenModelFunctionParams.getParam().getSetTemp().getValue() == null) {
                //不处理
            } else {
                // Temperature is filled only when both a default and a setTemp list exist;
                // otherwise the temperature fields keep their initial values.
                String defTemp = steamOvenModelFunctionParams.getParam().getDefaultSetTemp().getValue();
                List<Integer> setTemp = steamOvenModelFunctionParams.getParam().getSetTemp().getValue();
                modeParam.defTemp = Short.parseShort(defTemp);
                modeParam.minTemp = setTemp.get(0);
                modeParam.maxTemp = setTemp.get(1);
                // As with weight, a third list entry is the temperature step.
                if (setTemp.size() >= 3) {
                    modeParam.tempStepLength = setTemp.get(2);
                }
            }

            //判断是否有加湿
            if (steamOvenModelFunctionParams.getParam().getSetSteam() == null ||
                    steamOvenModelFunctionParams.getParam().getSetSteam().getValue() == null ||
                    steamOvenModelFunctionParams.getParam().getSetSteam().getValue().size() == 0) {
                //不处理
            } else {
                // Steam is filled only when setSteam has a non-empty value list.
                List<Integer> setSteam = steamOvenModelFunctionParams.getParam().getSetSteam().getValue();
                List<String> title = steamOvenModelFunctionParams.getParam().getSetSteam().getTitle();
                // A missing default is passed on as null and resolved to a fallback below.
                String defaultSetSteam = steamOvenModelFunctionParams.getParam().getDefaultSetSteam() != null ?
                        steamOvenModelFunctionParams.getParam().getDefaultSetSteam().getValue() : null;

                modeParam.minSteam = setSteam.get(0);
                // With titles, setSteam is a list of discrete levels: all of them go to
                // steamValues and the last is the maximum, e.g. [1, 2, 3] gives min 1, max 3.
                if (title != null && title.size() != 0) {
                    modeParam.steamPercent = false;
                    modeParam.steamValues = setSteam;
                    modeParam.maxSteam = setSteam.get(setSteam.size() - 1);
                    modeParam.defSteam = parseSteamDefaultWithTitle(defaultSetSteam, setSteam);
                } else {
                    // Without titles the list is a percentage range [min, max, step]: [0, 100, 10]
                    // gives min 0, max 100, step 10, and [30] gives min and max 30 with step 1.
                    modeParam.steamPercent = true;
                    /*有区间时取第2个值为最大值*/
                    modeParam.maxSteam = (setSteam.size() > 1) ? setSteam.get(1) : setSteam.get(0);
                    // 长度 >= 3 时读取第3位作为步长
                    modeParam.steamStep = (setSteam.size() >= 3) ? setSteam.get(2) : 1;
                    // 防御：步长为0时会导致列表无法构建，统一兜底为 1
                    if (modeParam.steamStep <= 0) modeParam.steamStep = 1;
                    // A missing or non-numeric default falls back to the minimum steam value.
                    modeParam.defSteam = parseSteamDefault(defaultSetSteam, modeParam.minSteam);
                }
            }
            return modeParam;
        } catch (Exception e) {
            // Missing fields, short lists and unparsable numbers in any branch all end here, so
            // callers must handle a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * {@code setSteam} 带 {@code title} 时，默认值可能为数字或名称：先按 {@link SteamOvenSteamEnum#catchMessage} 匹配，
     * 否则按数字解析，失败时取第一个值。
     */
    private static int parseSteamDefaultWithTitle(String defaultSetSteamValue, List<Integer> setSteamInfo) {
        // No default given: the first level is used.
        if (defaultSetSteamValue == null || defaultSetSteamValue.isEmpty()) {
            return setSteamInfo.get(0);
        }
        // A default written as a name is matched through SteamOvenSteamEnum and its code returned.
        SteamOvenSteamEnum byName = SteamOvenSteamEnum.catchMessage(defaultSetSteamValue);
        if (byName != null) {
            return byName.getCode();
        }
        // Otherwise the text is parsed as a number, falling back to the first level.
        return parseSteamDefault(defaultSetSteamValue, setSteamInfo.get(0));
    }

    /**
     * "40" gives 40; null, empty or non-numeric text such as "high" gives minSteam.
     */
    private static int parseSteamDefault(String defaultSetSteamValue, int minSteam) {
        if (defaultSetSteamValue == null || defaultSetSteamValue.isEmpty()) {
            return minSteam;
        }
        try {
            return Integer.parseInt(defaultSetSteamValue);
        } catch (NumberFormatException e) {
            return minSteam;
        }
    }

    /**
     * Mode-number check, delegated with mode and product type in MicPowerHelper's argument order.
     */
    public static boolean isMicPower(String productType, int mode) {
        return MicPowerHelper.isMicMode(mode, productType);
    }

    public static boolean isMicPower(String productType, String params) {
        // Blank params or device type are never microwave power modes.
        if (StringUtils.isBlank(params) || StringUtils.isBlank(productType)) {
            return false;
        }
        // Cheap substring check before the full parse.
        if (!params.contains("setMicrowavePower")) {
            return false;
        }
        MicPowerParamBean micPowerParamBean = MicPowerHelper.getMicPower(params);
        return micPowerParamBean != null;
    }

    public static boolean isModeType(String functionParam) {
        return ModeTypeHelper.isModeType(functionParam);
    }

    /**
     * deepMicrowave 不为 1 时，从 {@code param} 或顶层的 {@code useMicroPower.value} 读取是否含微波。
     */
    static int resolveHasMicrowave(String functionParam, SteamOvenModelFunctionParams steamOvenModelFunctionParams) {
        // A deepMicrowave of 1 decides at once; otherwise useMicroPower may set the flag.
        int hasMicrowave = steamOvenModelFunctionParams != null ? steamOvenModelFunctionParams.getDeepMicrowave() : 0;
        if (hasMicrowave == 1) {
            return 1;
        }
        // Without the useMicroPower text there is nothing more to read, so the deepMicrowave value
        // (0 when the bean is null) is returned.
        if (StringUtils.isBlank(functionParam) || !functionParam.contains("useMicroPower")) {
            return hasMicrowave;
        }
        try {
            JSONObject root = new JSONObject(functionParam);
            JSONObject p = root.optJSONObject("param");
            // The param object is checked before the top level, e.g.
            // {"param":{"useMicroPower":{"value":1}}} gives 1; a key without an inner value gives
            // 0.
            if (p != null && p.has("useMicroPower")) {
                return p.optJSONObject("useMicroPower").optInt("value", 0);
            }
            if (root.has("useMicroPower")) {
                return root.optJSONObject("useMicroPower").optInt("value", 0);
            }
        } catch (Exception ignored) {
        }
        // Reached when parsing fails, useMicroPower is not an object, or the key is only in nested
        // text; the deepMicrowave value is kept.
        return hasMicrowave;
    }

    /**
     * True only when deepMicrowave is 1, the model value is the text "51", and setTemp is missing
     * or empty; the whole params text is parsed again for this check.
     */
    public static boolean isMicForTimeMin(String params) {
        SteamOvenModelFunctionParams steamOvenModelFunctionParams = JsonUtils.json2Pojo(params, SteamOvenModelFunctionParams.class);
        if (steamOvenModelFunctionParams == null ||
                steamOvenModelFunctionParams.getDeepMicrowave() != 1) {
            return false;
        }
        if (steamOvenModelFunctionParams.getParam() == null || steamOvenModelFunctionParams.getParam().getModel() == null) {
            return false;
        }
        // Compared as text, so a model value that deserialises as anything other than "51" does
        // not match.
        if (!Objects.equals("51", steamOvenModelFunctionParams.getParam().getModel().getValue())) {
            return false;
        }
        return steamOvenModelFunctionParams.getParam().getSetTemp() == null
                || steamOvenModelFunctionParams.getParam().getSetTemp().getValue() == null
                || steamOvenModelFunctionParams.getParam().getSetTemp().getValue().isEmpty();
    }

    /**
     * 填充蒸烤一体的EXP模式
     *
     * @param p          模式参数 {@link OvenExpParamBean.ParamBean}
     * @param modeParam  {@link com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam} 模式参数model
     * @param name       模式名称
     * @param deviceType 设备类型
     */
    public static void fillExpModeParam(OvenExpParamBean.ParamBean p, ModeParam modeParam,
                                        String name, String deviceType) {
        // Only the top temperature range is used for limits and step; p, its model and both ranges
        // must be present with at least two entries, or the parse throws.
        List<Integer> tempRange = p.getTopTempRange();
        List<Integer> timeRange = p.getTimeRange();

        String defTopTemp = p.getTopTempDefaultValue();
        String defBottomTemp = p.getBottomTempDefaultValue();
        String defTime = p.getTimeDefaultValue();
        // A missing description becomes an empty string.
        String desc = p.getDesc() != null ? p.getDesc().getValue() : "";

        /*功能定义信息*/
        modeParam.code = Short.parseShort(p.getModel().getValue());
        modeParam.name = name;
        modeParam.defTemp = Integer.parseInt(defTopTemp);
        modeParam.defTime = Integer.parseInt(defTime);
        modeParam.minTime = timeRange.get(0);
        modeParam.maxTime = timeRange.get(1);
        modeParam.minTemp = tempRange.get(0);
        modeParam.maxTemp = tempRange.get(1);
        if (tempRange.size() >= 3) {
            modeParam.tempStepLength = tempRange.get(2);
        }

        modeParam.desc = desc;
        modeParam.deviceType = deviceType;

        // The bottom default is optional; when absent defDownTemp keeps its initial value.
        if (defBottomTemp != null) {
            modeParam.defDownTemp = Integer.parseInt(defBottomTemp);
        }
    }
}
