/*
 * Gson-mapped payload with an enable flag, gear, category, cmd and duration; missing keys leave
 * these primitives at 0 or false.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

public class Payload extends AbsPojo {

    @SerializedName("enable")
    public boolean enable;
    @SerializedName("gear")
    public int gear;
    @SerializedName("category")
    public String category;
    @SerializedName("cmd")
    public int cmd;
    @SerializedName("duration")
    public int duration;
}
