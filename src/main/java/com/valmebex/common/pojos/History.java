/*
 * Gson model of one score paired with a string value.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class History {

    @SerializedName("score")
    public int score;

    @SerializedName("value")
    public String value;

}
