/*
 * Gson mapping for a command number plus a list of data sources. Each source has a title, desc and
 * defaultValue string and an array block holding a paramType with select and value string lists.
 * Nothing here ties the lengths of the two lists together.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterFunsBean {

    @SerializedName("cmd")
    public Integer cmd;
    @SerializedName("dataSource")
    public List<DataSourceDTO> dataSource;

    public static class DataSourceDTO {

        @SerializedName("array")
        public ArrayDTO array;
        @SerializedName("desc")
        public String desc;
        @SerializedName("defaultValue")
        public String defaultValue;
        @SerializedName("title")
        public String title;

        public static class ArrayDTO {

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("select")
            public List<String> select;
            @SerializedName("value")
            public List<String> value;
        }
    }
}
