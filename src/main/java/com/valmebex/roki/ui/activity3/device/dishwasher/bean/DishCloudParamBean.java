/*
 * Gson mapping target in which each @SerializedName fixes the JSON key even if a field is renamed;
 * the Integer fields stay null when their keys are absent.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.bean;

import com.google.gson.annotations.SerializedName;

public class DishCloudParamBean {

    @SerializedName("defultMode")
    public String defultMode;
    @SerializedName("notSupportSynch")
    public boolean notSupportSynch;
    @SerializedName("order")
    public OrderDTO order;

    public static class OrderDTO {

        @SerializedName("order")
        public Integer order;
        @SerializedName("module")
        public Integer module;
    }
}
