/*
 * Gson model pairing a functionCode with a number. The number is 0 when the JSON omits it.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

public class FunctionsTop4 extends AbsPojo {

    @SerializedName("functionCode")
    public String functionCode;

    @SerializedName("number")
    public int number;
}
