/*
 * Gson model of a preparation step whose description comes from the key desc.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class KuPrepareSteps {
    @SerializedName("desc")
    public String description;

    @SerializedName("image")
    public String image;
}
