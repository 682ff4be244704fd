/*
 * Uses the same JSON keys as NutritionBean but drops the float value and the unit. A tag therefore
 * keeps only its code, name, string value and declaration texts.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NutritionTagBean implements Serializable {

    @SerializedName("nutritionCode")
    public long nutritionCode;
    @SerializedName("nutritionName")
    public String nutritionName;
    @SerializedName("contentDeclare")
    public String contentDeclare;
    @SerializedName("nutritionValue")
    public String nutritionValue;
    @SerializedName("functionDeclare")
    public String functionDeclare;
}
