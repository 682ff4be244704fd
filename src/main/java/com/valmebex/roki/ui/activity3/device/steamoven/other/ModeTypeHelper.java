/*
 * Recognises "more mode" parameter text by its otherSelected key and unpacks its nested categories
 * into a CategoryParamBean. For each category the bean lists, the category's value goes into
 * valueMap and every detailValue entry's inner detailValue becomes a ParamBean stored under
 * category name plus section title. getDefaultModeParam reads those keys back to build a label, so
 * parserModeData must have filled the bean first.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.other;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.StringUtils;
import com.valmebex.roki.model.bean.CategoryParamBean;

/**
 * 更多模式提供的子模式
 */

public class ModeTypeHelper {

    /**
     * Only a substring test on the raw text, not a JSON check.
     */
    public static boolean isModeType(String param) {
        if (StringUtils.isBlank(param)) {
            return false;
        }
        return param.contains("otherSelected");
    }

    public static void parserModeData(String params, CategoryParamBean categoryParamBean) {
        JsonObject jsonObject = JsonUtils.parseObject(params);
        jsonObject = JsonUtils.getJsonObject(jsonObject, "otherSelected");
        // Without an otherSelected object the bean is left unchanged.
        if (jsonObject == null)
            return;
        for (String category : categoryParamBean.getCategoryArray()) {
            JsonObject categoryObj = JsonUtils.getJsonObject(jsonObject, category);
            if (categoryObj != null) {
                JsonArray detailValue = JsonUtils.getJsonArray(categoryObj, "detailValue");
                // A category without a value is recorded as 0.
                int value = JsonUtils.getIntValue(categoryObj, "value", 0);
                categoryParamBean.valueMap.put(category, value);
                // Each category found must have a detailValue array, since its size is read
                // without a null check.
                for (int i = 0; i < detailValue.size(); i++) {
                    JsonObject subCategory = detailValue.get(i).getAsJsonObject();
                    subCategory = JsonUtils.getJsonObject(subCategory, "detailValue");
                    // The section title comes from the outer entry, not from its inner detailValue
                    // object.
                    String sectionTitle = JsonUtils.getString(detailValue.get(i).getAsJsonObject(), "sectionTitle");
                    CategoryParamBean.ParamBean paramBean = JsonUtils.json2Pojo(subCategory.toString(), CategoryParamBean.ParamBean.class);
                    // A repeated title under one category overwrites the earlier ParamBean, while
                    // addSubTitle is still called for each entry.
                    categoryParamBean.cateoryParamMap.put(category + sectionTitle, paramBean);
                    categoryParamBean.addSubTitle(category, sectionTitle);
                }
            }
        }
    }

    /**
     * Default temp "100" and time "20" give "100℃  20min"; a key that parserModeData did not store
     * throws a NullPointerException.
     */
    public static String getDefaultModeParam(CategoryParamBean categoryParamBean, String level1Key, String level2Key) {
        CategoryParamBean.ParamBean bean = categoryParamBean.cateoryParamMap.get(level1Key + level2Key);
        return bean.getDefaultSetTemp().getValue() + "℃  " + bean.getDefaultSetTime().getValue() + "min";
    }
}
