/*
 * Plain data holder that Gson fills from a mode config: a command number, a model value and a
 * dataSource list of picker columns. Each column has a sort order, key, unit, title, default value
 * and a value array. The one method, getValueData, turns a two-number array into the full run of
 * integers between them, and the time picker dialog uses that list as its wheel items. Any field
 * whose key is missing from the JSON stays null.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoveSterModeParamBean {
    /**
     * param : {"model":{"paramType":"simple","value":0}}
     * dataSource : [{"sort":1,"array":{"paramType":"array","value":[0,10]},"defaultValue":2,"unit":"min","title":"消毒","key":1}]
     * cmd : 22
     */

    @SerializedName("param")
    public ParamDTO param;
    @SerializedName("cmd")
    public Integer cmd;
    @SerializedName("dataSource")
    public List<DataSourceDTO> dataSource;
    /**
     * Has no annotation, so Gson maps it by the field name itself; it may also be set by code
     * after parsing.
     */
    public String funCode;

    public static class ParamDTO {
        /**
         * model : {"paramType":"simple","value":0}
         */

        @SerializedName("model")
        public ModelDTO model;

        public static class ModelDTO {
            /**
             * paramType : simple
             * value : 0
             */

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public Integer value;
        }
    }

    public static class DataSourceDTO {
        /**
         * sort : 1
         * array : {"paramType":"array","value":[0,10]}
         * defaultValue : 2
         * unit : min
         * title : 消毒
         * key : 1
         */

        @SerializedName("sort")
        public Integer sort;
        @SerializedName("array")
        public ArrayDTO array;
        @SerializedName("defaultValue")
        public Integer defaultValue;
        @SerializedName("unit")
        public String unit;
        @SerializedName("title")
        public String title;
        @SerializedName("key")
        public Integer key;

        public static class ArrayDTO {
            /**
             * paramType : array
             * value : [0,10]
             */

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public List<Integer> value;

            /**
             * Needs a non-null paramType and value. When paramType contains "array" and value has
             * at least two entries, value[0] and value[1] are inclusive bounds, and a new list of
             * every integer between them is built. For example, [0,10] gives 0 to 10, eleven
             * items. Entries past index 1 are ignored, and if the first bound is larger than the
             * second the result is empty.
             */
            public List<Integer> getValueData(){
                List<Integer> value = new ArrayList<>();
                if(paramType.contains("array") && this.value.size() > 1){
                    for (int i = this.value.get(0); i <= this.value.get(1); i++) {
                        value.add(i);
                    }
                }else{
                    // With a single entry, or a non-array type, the bean's own list is returned,
                    // so changing the result changes the bean.
                    value = this.value;
                }
                return value;
            }
        }
    }
}
