/*
 * Gson model of one cooking step. Its description is read from the JSON key desc, not from
 * description.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class KuCookingSteps {
    @SerializedName("action")
    public int action;

    @SerializedName("id")
    public int id;

    @SerializedName("time")
    public int time;//单位秒

    @SerializedName("desc")
    public String description;
}
