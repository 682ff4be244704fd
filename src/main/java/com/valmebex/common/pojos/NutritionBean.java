/*
 * Gson model of one nutrient keyed by nutritionCode. It holds the amount twice, as the float
 * nutritionVal and as the string nutritionValue, each read from its own JSON key.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NutritionBean implements Serializable{
    @SerializedName("nutritionCode")
    public long nutritionCode;
    @SerializedName("nutritionName")
    public String nutritionName;
    @SerializedName("nutritionVal")
    public float nutritionVal;
    @SerializedName("contentDeclare")
    public String contentDeclare;
    @SerializedName("nutritionUnit")
    public String nutritionUnit;
    @SerializedName("nutritionValue")
    public String nutritionValue;
    @SerializedName("functionDeclare")
    public String functionDeclare;
}
