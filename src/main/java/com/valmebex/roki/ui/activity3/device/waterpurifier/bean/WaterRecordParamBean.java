/*
 * Gson mapping of a "param" object carrying two string lists, temp and tempColor. Nothing here
 * keeps the two lists the same length.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterRecordParamBean {

    @SerializedName("param")
    public ParamDTO param;

    public static class ParamDTO {
        @SerializedName("temp")
        public List<String> temp;
        @SerializedName("tempColor")
        public List<String> tempColor;
    }
}
