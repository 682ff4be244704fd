/*
 * Gson maps a heater parameter description into this shape: a command number, a param model with a
 * value and its type, and a list of data sources. Each data source carries an array of allowed
 * integer values, a default value, a unit and a title.
 */
package com.valmebex.roki.ui.activity3.device.heater.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeaterParamBean {

    @SerializedName("cmd")
    public Integer cmd;
    @SerializedName("param")
    public ParamDTO param;
    @SerializedName("dataSource")
    public List<DataSourceDTO> dataSource;
    /**
     * It has no annotation, but Gson still fills it from a JSON key named funCode when one is
     * present.
     */
    public String funCode;//自定义拼接

    public static class ParamDTO {

        @SerializedName("model")
        public ModelDTO model;

        public static class ModelDTO {

            @SerializedName("value")
            public String value;
            @SerializedName("paramType")
            public String paramType;
        }
    }

    public static class DataSourceDTO {

        @SerializedName("array")
        public ArrayDTO array;
        @SerializedName("defaultValue")
        public String defaultValue;
        @SerializedName("unit")
        public String unit;
        @SerializedName("title")
        public String title;

        public static class ArrayDTO {

            @SerializedName("paramType")
            public String paramType;
            /**
             * Integer values here; the string-valued counterpart uses List<String>.
             */
            @SerializedName("value")
            public List<Integer> value;
        }
    }
}
