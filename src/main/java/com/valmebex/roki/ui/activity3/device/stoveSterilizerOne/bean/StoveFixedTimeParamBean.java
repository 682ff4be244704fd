/*
 * Plain data holder that Gson fills from a timed-preset config. It holds a command number, a
 * title, a param block and a dataSource list of picker columns, each with a range, default, unit
 * and title. The param block has a single default hour and minute plus an "off" block whose hour
 * and minute come as lists. All fields are public and set only through the @SerializedName keys.
 * There is no logic here; readers take the values as parsed, and any key missing from the JSON
 * leaves its field null.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoveFixedTimeParamBean {


    /**
     * param : {"defaultTime":{"paramType":"single","min":13,"hour":0},"off":{"paramType":"array","heardId":3,"min":[13,16,30,45],"hour":[0,1,2,3]}}
     * title : 预约模式
     * dataSource : [{"array":{"paramType":"array","value":[0,2]},"default":"1","unit":"h","title":"时"},{"array":{"paramType":"array","value":[0,55]},"default":"1","unit":"min","title":"分"}]
     * cmd : 164
     */

    @SerializedName("param")
    public ParamDTO param;
    @SerializedName("title")
    public String title;
    @SerializedName("cmd")
    public Integer cmd;
    @SerializedName("dataSource")
    public List<DataSourceDTO> dataSource;

    public static class ParamDTO {
        /**
         * defaultTime : {"paramType":"single","min":13,"hour":0}
         * off : {"paramType":"array","heardId":3,"min":[13,16,30,45],"hour":[0,1,2,3]}
         */

        @SerializedName("defaultTime")
        public DefaultTimeDTO defaultTime;
        /**
         * Typed as a separate DTO because its paramType is "array" and its hour and min come as
         * lists, while defaultTime has single Integer values.
         */
        @SerializedName("off")
        public OffDTO off;

        public static class DefaultTimeDTO {
            /**
             * paramType : single
             * min : 13
             * hour : 0
             */

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("min")
            public Integer min;
            @SerializedName("hour")
            public Integer hour;
        }

        public static class OffDTO {
            /**
             * paramType : array
             * heardId : 3
             * min : [13,16,30,45]
             * hour : [0,1,2,3]
             */

            @SerializedName("paramType")
            public String paramType;
            /**
             * Held as a String, so any code that compares it must compare text rather than a
             * number.
             */
            @SerializedName("heardId")
            public String heardId;
            /**
             * Kept as a list exactly as parsed; this class does not check that min and hour have
             * the same length.
             */
            @SerializedName("min")
            public List<Integer> min;
            @SerializedName("hour")
            public List<Integer> hour;
        }
    }

    public static class DataSourceDTO {
        /**
         * array : {"paramType":"array","value":[0,2]}
         * default : 1
         * unit : h
         * title : 时
         */

        @SerializedName("array")
        public ArrayDTO array;
        /**
         * The JSON key "default" is a Java keyword, so the field gets another name and the
         * annotation maps it back.
         */
        @SerializedName("default")
        public String defaultX;
        @SerializedName("unit")
        public String unit;
        @SerializedName("title")
        public String title;

        public static class ArrayDTO {
            /**
             * paramType : array
             * value : [0,2]
             */

            @SerializedName("paramType")
            public String paramType;
            /**
             * In the sample this is a two-number pair such as [0,2]; this class keeps the pair as
             * parsed and does not expand it into a range.
             */
            @SerializedName("value")
            public List<Integer> value;
        }
    }
}
