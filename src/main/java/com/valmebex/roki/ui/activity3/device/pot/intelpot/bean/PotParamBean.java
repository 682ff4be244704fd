/*
 * Gson-mapped description of one pot cooking mode: its command, mode number and name, tip texts,
 * and a list of adjustable parameters, each with a default value, title, unit and a list of
 * allowed integer values tagged with a parameter type.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PotParamBean {
    @SerializedName("cmd")
    public Integer cmd;
    @SerializedName("model")
    public int model;
    @SerializedName("modelName")
    public String modelName;
    @SerializedName("tipsTitle")
    public String tipsTitle;
    @SerializedName("tipsTexts")
    public List<String> tipsTexts;
    @SerializedName("tipsWorkTexts")
    public List<String> tipsWorkTexts;
    @SerializedName("dataSource")
    public List<DataSourceDTO> dataSource;

    public static class DataSourceDTO {
        @SerializedName("defaultValue")
        public int defaultValue;
        @SerializedName("array")
        public ArrayDTO array;
        @SerializedName("title")
        public String title;
        @SerializedName("unit")
        public String unit;

        public static class ArrayDTO {
            @SerializedName("value")
            public List<Integer> value;
            @SerializedName("paramType")
            public String paramType;
        }
    }
}
