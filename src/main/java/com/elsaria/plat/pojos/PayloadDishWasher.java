/*
 * Gson-mapped payload of three strings, userName, appId and path, each bound to its same-named
 * JSON key.
 */
package com.elsaria.plat.pojos;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

public class PayloadDishWasher extends AbsPojo {
    @SerializedName("userName")
    public String userName;
    @SerializedName("appId")
    public String appId;
    @SerializedName("path")
    public String path;


}
