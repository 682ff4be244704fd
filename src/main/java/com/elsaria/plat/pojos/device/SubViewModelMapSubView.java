/*
 * Gson data holder whose one list field is filled from the JSON key deviceConfigurationFunctions,
 * with no logic of its own.
 */
package com.elsaria.plat.pojos.device;

import com.elsaria.pojos.AbsPojo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The functions listed on a function's sub page.
 */
public class SubViewModelMapSubView extends AbsPojo implements Serializable {

    @SerializedName("deviceConfigurationFunctions")
    public List<DeviceConfigurationFunctions> deviceConfigurationFunctions;
}
