/*
 * Turns recipe cook steps into per-device parameter maps and display text. The validity checks
 * build on one another: CheckRecipeValid only tests for null, and the step checks also need a
 * non-empty platform-code list. getRecipeStepParamByDP picks the first platform code matching a
 * device's dp value, or for a device whose dc is "RZKY" any code containing "ZKY00".
 * getRecipeDefaultStepParam just takes the first code. getRecommendParam builds a short summary
 * string from the first entry of a step's params list.
 */
package com.valmebex.roki.ui;

import com.google.common.base.Strings;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.paramCode;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.PlatformCode;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.utils.help.ListHelp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeUtil {

    public static short MICROOFF = 100;
    public static short OFF = 3;
    public static short PAUSE = 2;
    public static short PREHEAT = 9;
    public static short WORKING = 1;

    /**
     * True only when the recipe is non-null and has at least one cook step.
     */
    public static boolean CheckRecipeStepsValid(Recipe recipe){
        return CheckRecipeValid(recipe) && recipe.js_cookSteps != null && recipe.js_cookSteps.size() !=0;
    }

    /**
     * 判断Recipe的类别为标准为{@link RecipeUtil#CheckRecipeValid(Recipe)}
     */
    public static boolean ifRecipeHasCategory(Recipe recipe){
        return CheckRecipeValid(recipe);
    }

    /**
     * A step is usable only if it is non-null and has at least one platform code.
     */
    public static boolean CheckRecipeStepsParam(CookStep step){
        return step != null && step.getjs_PlatformCodes()!=null && step.getjs_PlatformCodes().size()!=0;
    }

    /**
     * 判断Recipe的合法性，标准为recipe不为空
     * @param recipe  需要判断的recipe
     * @return false  不合法  true 合法
     */
    public static boolean CheckRecipeValid(Recipe recipe){
        return recipe != null ;
    }


    /**
     * 获取CookStep中匹配到当前设备所需要的参数
     */
    public static Map<String,paramCode> getRecipeStepParamByDP(CookStep cookStep, IDevice device) {
        // A missing device, a blank dp or a step without platform codes each give an empty HashMap
        // rather than null.
        if (device == null)
            return new HashMap<>();
        String curDp = device.getDp();
        if(!CheckRecipeStepsParam(cookStep) || Strings.isNullOrEmpty(curDp)) return new HashMap<>();
        if (cookStep.getjs_PlatformCodes() == null || cookStep.getjs_PlatformCodes().size() == 0)
            return new HashMap<>();
        Map<String, paramCode> params = new HashMap<>();
        List<PlatformCode> codes = cookStep.getjs_PlatformCodes();
        // 包含ZKY00的平台码排到后面
        codes.sort((o1, o2) -> {
            boolean o1Rzky = o1.platCode.contains("ZKY00");
            if (o1Rzky == o2.platCode.contains("ZKY00"))
                return 0;
            return o1Rzky ? 1 : -1;
        });

        for (PlatformCode plateDp : codes) {

            // A code is taken if its platCode equals the device dp, or if the device dc is "RZKY"
            // and the code contains "ZKY00".
            if (curDp.equals(plateDp.platCode)
                    || ("RZKY".equals(device.getDc()) && plateDp.platCode.contains("ZKY00"))){
                // Codes whose category is "RZKY" or "RDKX" are taken only when
                // ListHelp.isConfigModeCookStepEmpty returns false for their params; otherwise the
                // search moves on to the next code.
                if (!("RZKY".equals(plateDp.deviceCategory)||"RDKX".equals(plateDp.deviceCategory))||!ListHelp.isConfigModeCookStepEmpty(plateDp.params)) {
                    for (paramCode param : plateDp.getParams()) {
                        // A later param with the same code overwrites an earlier one.
                        params.put(param.code, param);
                    }
                    // Only the first accepted platform code contributes params.
                    break;
                }
            }
        }
        return params;
    }

    public static Map<String,paramCode> getRecipeDefaultStepParam(CookStep cookStep) {
        if(!CheckRecipeStepsParam(cookStep)) return new HashMap<>();
        if (cookStep.getjs_PlatformCodes() ==null||cookStep.getjs_PlatformCodes().size()==0)return new HashMap<>();
        Map<String,paramCode> params=new HashMap<>();
        // No device matching is done; the first platform code's params are used as they stand.
        for (paramCode code: cookStep.getjs_PlatformCodes().get(0).getParams()) {
            params.put(code.code,code);
        }
        return params;
    }

    public static String getRecommendParam(CookStep cookStep) {
        String recommendParam = "";

        if (cookStep == null
                || cookStep.params == null
                || cookStep.params.isEmpty()) {
            return recommendParam;
        }

        List<paramCode> paramCodeList = cookStep.params.get(0).getParams();
        if (paramCodeList == null || paramCodeList.isEmpty()) {
            return recommendParam;
        }

        StringBuilder strB = new StringBuilder();

        // Each of the four loops appends at most one piece, from the first param whose codeName
        // contains its keyword. The output order is therefore mode, power, temperature, time,
        // whatever the list order.
        for (paramCode paramCode : paramCodeList) {
            if (paramCode == null || paramCode.codeName == null) {
                continue;
            }
            if (paramCode.codeName.contains("模式")) {
                strB.append(paramCode.valueName + " ");
                break;
            }
        }

        for (paramCode paramCode : paramCodeList) {
            if (paramCode == null || paramCode.codeName == null) {
                continue;
            }
            if (paramCode.codeName.contains("功率")) {
                strB.append(paramCode.valueName + "，");
                break;
            }
        }

        for (paramCode paramCode : paramCodeList) {
            if (paramCode == null || paramCode.codeName == null) {
                continue;
            }
            // Temperature and time entries with value 0 are skipped.
            if (paramCode.codeName.contains("温度") && paramCode.value != 0) {
                strB.append(paramCode.value + "℃，");
                break;
            }
        }

        for (paramCode paramCode : paramCodeList) {
            if (paramCode == null || paramCode.codeName == null) {
                continue;
            }
            if (paramCode.codeName.contains("时间") && paramCode.value != 0) {
                // The value is divided by 60 to give minutes, e.g. 600 becomes "10分钟，".
                strB.append(paramCode.value / 60 + "分钟，");
                break;
            }
        }

        String str = strB.toString();
        // Drops the trailing full-width comma, so "烘烤 200℃，10分钟，" becomes "烘烤 200℃，10分钟". If only
        // the mode matched, its trailing space is kept.
        if (str.endsWith("，")) {
            recommendParam = str.substring(0, str.length() - 1);
        } else {
            recommendParam = str;
        }

        return recommendParam;
    }
}
