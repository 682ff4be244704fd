/*
 * Holds one accessory entry; dosage and unit are strings, and each JSON key is bound to its field
 * for Gson.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class Accessories {
    @SerializedName("dosage")
    public String dosage;
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("unit")
    public String unit;
}
