/*
 * Recipe ingredient parsed from JSON: id, name, and dosage with its unit. Dosage is a string, so
 * it is not limited to numbers, and Jackson skips unknown keys.
 */
package com.valmebex.common.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Ingredient {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("dosage")
    public String dosage;

    @SerializedName("unit")
    public String unit;

}
