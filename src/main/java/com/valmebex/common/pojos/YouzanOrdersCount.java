/*
 * Holds a Gson-mapped order count together with its status text.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class YouzanOrdersCount {
    @SerializedName("count")
    public int count;

    @SerializedName("status")
    public String status;
}
