/*
 * Holds the settings of one cooking mode (value ranges, step sizes, defaults and feature flags)
 * and turns them into picker columns made of ModeSingleParam objects. Each get*Data method builds
 * an inclusive list from a minimum to a maximum by a step. The matching get*Index method turns the
 * default into a position in that list. getSingleParams decides which columns appear and in what
 * order. The is* predicates classify the mode for the microwave dialogs. State lives only in
 * public fields that the methods read, so the fields must be filled before any list is built.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter.bean;

import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.model.bean.MicPowerParamBean;
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModeParam {

    public static int MIC_POWER_NONE = 0;
    public static int MIC_POWER_TYPE = 1;
    public static int MIC_TEMP_TYPE = 2;
    public static int MIC_SET_WEIGHT = 3;
    public String name;
    public String deviceType;
    public int code;
    public String desc;
    public int maxTemp;
    public int minTemp;
    public int minDownTemp;
    public int maxDownTemp;
    public int downTempStepLength = 1;
    public int defTemp;
    public int defDownTemp;
    /**
     * Default lower temperature is 20 below the given one, clamped to minTemp. For example, 100
     * gives 80, and 50 with minTemp 40 gives 40.
     */
    public int getDefDownTemp(int downTemp) {
        int defDown = downTemp - 20;
        return defDown <= minTemp ? minTemp : defDown;
    }
    public int maxTime;
    public int minTime;
    public int defTime;
    public int maxSteam;
    public int minSteam;
    public int defSteam;
    public int defMicPower;
    public int tempStepLength = 1;
    public int steamStep = 1;
    public Integer[] micPowerValues;
    public MicPowerParamBean micPowerParamBean;
    public int hasMicrowave = 0; //是否有微波
    /**
     * Package-private; read through isHasSetWeight, which decides both getSingleParams'
     * weight-only branch and isShowMicDialog.
     */
    boolean hasSetWeight = false; //是否含有设置克数
    public boolean steamPercent; //蒸汽以湿度百分比显示
    public boolean independentDownTemp; //下温档数不与上温档数对应
    /**
     * When non-empty, this explicit list replaces the minSteam..maxSteam range in getSteamData and
     * getDefSteamIndex.
     */
    public List<Integer> steamValues;
    public boolean isHasSetWeight() {
        return hasSetWeight;
    }

    public void setHasSetWeight(boolean hasSetWeight) {
        this.hasSetWeight = hasSetWeight;
    }

    public boolean otherSelected = false;
    public boolean isModeChoice = false; //多段烹饪是单纯的模式选择界面

    /**
     * Position of defTemp in getTempData(). For example, minTemp 30, step 5 and defTemp 100 give
     * 14, which is the index of 100 in 30, 35, …, 100.
     */
    public int getDefTempIndex() {
        return (defTemp - minTemp) / tempStepLength;
    }

    public int getDefTimeIndex() {
        // getTimeData steps by 1, so the offset from minTime is the index.
        return defTime - minTime;
    }

    public int getDefSteamIndex() {
        // A default missing from steamValues falls back to the first entry rather than -1.
        if (steamValues != null && !steamValues.isEmpty()) {
            int i = steamValues.indexOf(defSteam);
            return i < 0 ? 0 : i;
        }
        // Treating a step of 0 or less as 1 avoids division by zero here and an endless loop in
        // getSteamData.
        int step = steamStep <= 0 ? 1 : steamStep;
        return (defSteam - minSteam) / step;
    }

    public List<Integer> getTempData() {
        ArrayList<Integer> mArrayList = new ArrayList<>();
        for (int i = minTemp; i <= maxTemp; i += tempStepLength) {
            mArrayList.add(i);
        }
        return mArrayList;
    }

    public List<Integer> getDownTempData(int upTemp) {
        if (independentDownTemp) {
            return getIndependentDownTempData();
        }
        // Offers a ±20 window around the upper temperature, clamped to minTemp..maxTemp and
        // stepping by 1 whatever tempStepLength is. For example, upTemp 100 with range 40..230
        // gives 80..120.
        int min = upTemp - 20;
        min = min < minTemp ? minTemp : min;
        int max = upTemp + 20;
        max = max > maxTemp ? maxTemp : max;
        ArrayList<Integer> mArrayList = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            mArrayList.add(i);
        }
        return mArrayList;
    }

    public List<Integer> getIndependentDownTempData() {
        ArrayList<Integer> mArrayList = new ArrayList<>();
        int step = downTempStepLength <= 0 ? 1 : downTempStepLength;
        for (int i = minDownTemp; i <= maxDownTemp; i += step) {
            mArrayList.add(i);
        }
        return mArrayList;
    }

    public int getDefDownTempIndex() {
        int step = downTempStepLength <= 0 ? 1 : downTempStepLength;
        return (defDownTemp - minDownTemp) / step;
    }

    public List<Integer> getSetWeightData() {
        ArrayList<Integer> mArrayList = new ArrayList<>();
        // Same inclusive minTime..maxTime range as getTimeData.
        for (int i = minTime; i <= maxTime; i++) {
            mArrayList.add(i);
        }
        return mArrayList;
    }

    public List<Integer> getTimeData() {
        ArrayList<Integer> mArrayList = new ArrayList<>();
        for (int i = minTime; i <= maxTime; i++) {
            mArrayList.add(i);
        }
        return mArrayList;
    }

    public List<Integer> getSteamData() {
        if (steamValues != null && !steamValues.isEmpty()) {
            // Returns a copy, so callers can change the result without touching steamValues.
            return new ArrayList<>(steamValues);
        }
        ArrayList<Integer> mArrayList = new ArrayList<>();
        // A 0..0 steam range means the mode has no steam, giving an empty list.
        if (minSteam == 0 && maxSteam == minSteam) {
            return mArrayList;
        }
        int step = steamStep <= 0 ? 1 : steamStep;
        for (int i = minSteam; i <= maxSteam; i+=step) {
            mArrayList.add(i);
        }
        return mArrayList;
    }

    public List<ModeSingleParam> getSingleParams() {
        ArrayList<ModeSingleParam> singleParams = new ArrayList<>();
        // Weight modes return a single column, with no time column. It is filled from the
        // temperature range and index.
        if (isHasSetWeight()) {
            ModeSingleParam tempParam = new ModeSingleParam();
            tempParam.name = "克数";
            tempParam.unit = "g";
            tempParam.datas = getTempData();
            tempParam.defIndex = getDefTempIndex();
            singleParams.add(tempParam);
            return singleParams;
        }

        // Any power bean switches to the power/minute/second layout, which builds its own time
        // columns.
        if (micPowerParamBean != null) {
            return getMicPowerList(singleParams);
        }
        if (hasSteam()) {
            // The steam column is added only when it has values. The temperature column always
            // follows.
            if (getSteamData().size() > 0) {
                ModeSingleParam steamParam = new ModeSingleParam();
                if (steamPercent) {
                    steamParam.name = "湿度";
                    steamParam.unit = "%";
                } else {
                    steamParam.name = "蒸汽量";
                    steamParam.unit = "蒸汽量";
                }
                steamParam.datas = getSteamData();
                steamParam.defIndex = getDefSteamIndex();
                singleParams.add(steamParam);
            }
            ModeSingleParam tempParam = new ModeSingleParam();
            tempParam.name = "温度";
            tempParam.unit = "℃";
            tempParam.datas = getTempData();
            tempParam.defIndex = getDefTempIndex();
            singleParams.add(tempParam);
        } else {
            // Mode code 14 gets separate upper and lower temperature columns. Without
            // independentDownTemp, the lower list is the ±20 window around defTemp and defIndex
            // stays 0.
            if (code == 14) {
                ModeSingleParam tempParam1 = new ModeSingleParam();
                tempParam1.name = "上温度";
                tempParam1.unit = "℃";
                tempParam1.datas = getTempData();
                tempParam1.defIndex = getDefTempIndex();
                singleParams.add(tempParam1);
                ModeSingleParam tempParam2 = new ModeSingleParam();
                tempParam2.name = "下温度";
                tempParam2.unit = "℃";
                if (independentDownTemp) {
                    tempParam2.datas = getIndependentDownTempData();
                    tempParam2.defIndex = getDefDownTempIndex();
                } else {
                    tempParam2.datas = getDownTempData(defTemp);
                }
                singleParams.add(tempParam2);
            } else if (code == 15
                    || code == 4
                    || code == 19) {
                // The temperature column is dropped only when minTemp and maxTemp are both 0.
                if (minTemp != maxTemp || minTemp != 0) {
                    ModeSingleParam tempParam = new ModeSingleParam();
                    tempParam.name = "温度";
                    tempParam.unit = "℃";
                    tempParam.datas = getTempData();
                    tempParam.defIndex = getDefTempIndex();
                    singleParams.add(tempParam);
                }
            } else {
                if (minTemp != maxTemp || minTemp != 0) {
                    ModeSingleParam tempParam = new ModeSingleParam();
                    tempParam.name = "温度";
                    tempParam.unit = "℃";
                    tempParam.datas = getTempData();
                    tempParam.defIndex = getDefTempIndex();
                    singleParams.add(tempParam);
                }
            }
        }
        // Time is always the last column in the steam and plain-temperature layouts.
        ModeSingleParam timeParam = new ModeSingleParam();
        timeParam.name = "时间";
        timeParam.unit = "min";
        timeParam.datas = getTimeData();
        timeParam.defIndex = getDefTimeIndex();

        singleParams.add(timeParam);
        return singleParams;
    }

    /**
     * 微波模式
     */
    private ArrayList<ModeSingleParam> getMicPowerList(ArrayList<ModeSingleParam> singleParams) {
        ModeSingleParam powerParam = new ModeSingleParam();
        powerParam.name = "功率";
        powerParam.unit = "w";
        // The list is backed by micPowerValues, so writes through it reach the array.
        powerParam.datas = Arrays.asList(micPowerValues);
        // If the last power value is below 50, the values are shown as levels instead of watts.
        // For example, {1, 2, 3} ends in 3, so it is labelled as levels.
        if (powerParam.datas.get(powerParam.datas.size() - 1) < 50){
            powerParam.name = "档位";
            powerParam.unit = "档";
        }
        int powerIndex = 0;
        // The first value equal to defMicPower becomes the default. With no match the index stays
        // 0.
        for (int i = 0; i < micPowerValues.length; i++) {
            if (micPowerValues[i] == defMicPower) {
                powerIndex = i;
                break;
            }
        }
        powerParam.defIndex = powerIndex;
        singleParams.add(powerParam);
        ModeSingleParam minuteParam = new ModeSingleParam();
        minuteParam.name = "分钟";
        minuteParam.unit = "min";

        // The minute column takes its values from the temperature range fields, and the second
        // column below from the time range fields.
        minuteParam.datas = getTempData();
        minuteParam.defIndex = getDefTempIndex();
        singleParams.add(minuteParam);

        // The seconds column is skipped when the time range holds only one value.
        if (getTimeData().size() > 1) {
            ModeSingleParam secondParam = new ModeSingleParam();
            secondParam.name = "秒";
            secondParam.unit = "s";
            secondParam.datas = getTimeData();
            secondParam.defIndex = getDefTimeIndex();
            // When the default minute is the first entry and isMine5 holds, seconds start at 5.
            // For example, 0..59 becomes 5..59, and a defIndex of 10 becomes 5 while 3 clamps to
            // 0.
            if (minuteParam.defIndex == 0 && isMine5()) {
                int index = secondParam.datas.indexOf(5);
                if (index >= 0) {
                    // subList is a view of the list returned by getTimeData, not a copy.
                    secondParam.datas = secondParam.datas.subList(index, secondParam.datas.size());
                    secondParam.defIndex = secondParam.defIndex - index <= 0 ? 0 : secondParam.defIndex - index;
                }
            }
            singleParams.add(secondParam);
        }

        return singleParams;
    }

    public boolean is9BF55LeftCavityTempDefrost(){
        // All four conditions must hold. When they do, isMicPower, isShowMicDialog, isMicTemp and
        // isUnfreeze all return false before their usual checks.
        return DeviceUtils.is9BF55(deviceType)
                && code == SteamOvenModeEnum.JIEDONG.getCode()
                && hasMicrowave ==0
                && micPowerParamBean == null;
    }


    public boolean isMicPower() {
        if (is9BF55LeftCavityTempDefrost()) {
            return false;
        }
        return micPowerParamBean != null;
    }

    public boolean isShowMicDialog() {
        if (is9BF55LeftCavityTempDefrost()) {
            return false;
        }
        if (micPowerParamBean != null) {
            return true;
        }
        // The dialog is shown for a power bean, for the microwave flag equal to 1, or for a weight
        // mode.
        if (hasMicrowave == 1) {
            return true;
        }
        return isHasSetWeight();
    }

    public boolean isMicTemp() {
        if (is9BF55LeftCavityTempDefrost()) {
            return false;
        }
        // Power takes precedence, so a mode with both a power bean and hasMicrowave 1 counts as
        // power, not temperature.
        if (isMicPower()) {
            return false;
        }
        return hasMicrowave == 1;
    }

    public boolean isUnfreeze() {
        if (is9BF55LeftCavityTempDefrost()) {
            return false;
        }
        return MicPowerHelper.isUnfreeze(code, deviceType);
    }

    public boolean isMine5() {
        return MicPowerHelper.isMine5(code, deviceType);
    }

    public boolean hasSteam() {
        // Only a 0..0 range means no steam, which mirrors the empty-list case in getSteamData.
        return minSteam != maxSteam || minSteam != 0;
    }
}
