package com.elsaria.plat.pojos.device;

import com.elsaria.pojos.AbsPojo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One function of a device as the cloud configures it: code, name, its parameters as JSON text,
 * and an optional sub page with further functions.
 */
public class DeviceConfigurationFunctions extends AbsPojo implements Serializable {

    @SerializedName("id")
    public long id;
    @SerializedName("functionCode")
    public String functionCode;
    @SerializedName("functionName")
    public String functionName;
    @SerializedName("functionParams")
    public String functionParams;
    @SerializedName("modelCode")
    public String modelCode;
    @SerializedName("desc")
    public String desc;
    @SerializedName("sortNum")
    public int sortNum;
    /** Display order on the device page, taken from functionParams or sortNum. */
    public int order;
    @SerializedName("functionType")
    public String functionType;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("deviceCategory")
    public String deviceCategory;
    @SerializedName("backgroundImg")
    public String backgroundImg;
    @SerializedName("backgroundImgH")
    public String backgroundImgH;
    @SerializedName("msg")
    public String msg;
    @SerializedName("subViewName")
    public String subViewName;
    @SerializedName("subView")
    public SubView subView;
    @SerializedName("modeType")
    public Integer modeType;
    @SerializedName("modeTypeTitle")
    public String modeTypeTitle;
    @SerializedName("localism")
    public String localism;
    /** Selection state of list pages; not sent by the cloud. */
    public boolean isSelected;
    /** Marks a private (own) recipe run from a device card; set by the app. */
    public boolean isPRecipe;
    /** Marks the function the device is running now; set by the app. */
    public boolean isWorkStatus;

    public static class SubView implements Serializable {
        @SerializedName("subViewModelMap")
        public SubViewModelMap subViewModelMap;
    }
}
