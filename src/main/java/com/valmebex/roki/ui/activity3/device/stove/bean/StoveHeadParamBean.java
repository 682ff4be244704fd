/*
 * Gson bean for a stove head parameter object with the JSON keys "param", "temp" and "showTemp".
 * "param" holds four slots keyed "0" to "3", and each slot is a paramType/value string pair, as is
 * "showTemp". Keys absent from the JSON leave the matching public field null.
 */
package com.valmebex.roki.ui.activity3.device.stove.bean;

import com.google.gson.annotations.SerializedName;

public class StoveHeadParamBean {

    @SerializedName("param")
    public ParamDTO param;
    @SerializedName("temp")
    public TempDTO temp;
    @SerializedName("showTemp")
    public ShowTempDTO showTemp;

    /**
     * The four slot classes have the same shape but are separate types, so a slot key beyond "3"
     * in the JSON has no field and Gson skips it.
     */
    public static class ParamDTO {

        @SerializedName("0")
        public _$0DTO $0;
        @SerializedName("1")
        public _$1DTO $1;
        @SerializedName("2")
        public _$2DTO $2;
        @SerializedName("3")
        public _$3DTO $3;

        public static class _$0DTO {

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public String value;
        }

        public static class _$1DTO {

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public String value;
        }

        public static class _$2DTO {

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public String value;
        }

        public static class _$3DTO {

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public String value;
        }
    }

    public static class TempDTO {

        @SerializedName("empty")
        public EmptyDTO empty;

        /**
         * EmptyDTO has no fields, so anything under "empty" is dropped; only whether "empty" was
         * present (non-null) can be seen.
         */
        public static class EmptyDTO {
        }
    }

    public static class ShowTempDTO {

        @SerializedName("paramType")
        public String paramType;
        @SerializedName("value")
        public String value;
    }
}
