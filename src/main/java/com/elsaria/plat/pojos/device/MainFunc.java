/*
 * Gson-mapped entry for ModelMap's mainFunc slot, holding an id, model code and name, background
 * image and function list.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

import java.util.List;

public class MainFunc extends AbsPojo {

    @SerializedName("id")
    public long id;
    @SerializedName("modelCode")
    public String modelCode;
    @SerializedName("modelName")
    public String modelName;
    /**
     * Spelled modelBkimg here but modelBKimg in the sibling classes, so shared code must use each
     * spelling.
     */
    @SerializedName("modelBkimg")
    public String modelBkimg;
    @SerializedName("deviceConfigurationFunctions")
    public List<DeviceConfigurationFunctions> deviceConfigurationFunctions;
}
