/*
 * Gson-mapped entry for ModelMap's hideFunc slot, with the same fields and JSON keys as
 * BackgroundFunc and OtherFunc, but not Serializable.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

import java.util.List;

public class HideFunc extends AbsPojo {
    @SerializedName("id")
    public long id;
    @SerializedName("modelCode")
    public String modelCode;
    @SerializedName("modelName")
    public String modelName;
    @SerializedName("modelBkimg")
    public String modelBKimg;
    @SerializedName("deviceConfigurationFunctions")
    public List<DeviceConfigurationFunctions> deviceConfigurationFunctions;

}
