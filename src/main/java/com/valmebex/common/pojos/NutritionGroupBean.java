/*
 * Groups the nutrition result for one item: analysis text, a list of special nutrients and the
 * fixed-key base nutrient map, all decoded by Gson.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NutritionGroupBean implements Serializable{
    @SerializedName("nutritionAnalysis")
    public String nutritionAnalysis;// 营养分析
    @SerializedName("specialNutritionList")
    public List<NutritionBean> specialNutritionList;
    @SerializedName("baseNutritionMap")
    public NutritionGroupBasicBean baseNutritionMap;
}
