/*
 * Gson-mapped entry for ModelMap's backgroundFunc slot, holding an id, model code and name,
 * background image and function list, and Serializable for Java serialization.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

import java.io.Serializable;
import java.util.List;

public class BackgroundFunc extends AbsPojo implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("modelCode")
    public String modelCode;
    @SerializedName("modelName")
    public String modelName;
    /**
     * The Java name modelBKimg differs in case from its JSON key, which only the annotation joins.
     */
    @SerializedName("modelBkimg")
    public String modelBKimg;
    @SerializedName("deviceConfigurationFunctions")
    public List<DeviceConfigurationFunctions> deviceConfigurationFunctions;

}
