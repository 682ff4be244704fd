/*
 * Maps fixed numeric JSON keys to nutrient entries. The $ prefix makes each key a legal field
 * name, and any key missing from the JSON leaves its field null.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NutritionGroupBasicBean implements Serializable {
    @SerializedName("1001")
    public NutritionBean $1001;
    @SerializedName("1002")
    public NutritionBean $1002;
    @SerializedName("1003")
    public NutritionBean $1003;
    @SerializedName("1004")
    public NutritionBean $1004;
    @SerializedName("3004")
    public NutritionBean $3004;//钠
}
