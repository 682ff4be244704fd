/*
 * Gson mapping for a JSON object whose "param" holds a title, a quality block and a content block.
 * The title and content each carry a paramType and value string, and the quality block has three
 * fixed keys whose classes share the same name, value, unit and color string fields. Every leaf is
 * a String, so numeric values and colors stay as text for the caller to parse. Gson leaves absent
 * keys null, so a reader must check each level before descending.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.bean;

import com.google.gson.annotations.SerializedName;

public class TDSShowBean {

    @SerializedName("param")
    public ParamDTO param;

    public static class ParamDTO {

        @SerializedName("title")
        public TitleDTO title;
        @SerializedName("quality")
        public QualityDTO quality;
        @SerializedName("content")
        public ContentDTO content;

        public static class TitleDTO {

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public String value;
        }

        public static class QualityDTO {

            @SerializedName("优")
            public 优DTO 优;
            @SerializedName("良")
            public 良DTO 良;
            @SerializedName("劣")
            public 劣DTO 劣;

            public static class 优DTO {

                @SerializedName("name")
                public String name;
                @SerializedName("value")
                public String value;
                @SerializedName("unit")
                public String unit;
                @SerializedName("color")
                public String color;
            }

            public static class 良DTO {

                @SerializedName("name")
                public String name;
                @SerializedName("value")
                public String value;
                @SerializedName("unit")
                public String unit;
                @SerializedName("color")
                public String color;
            }

            public static class 劣DTO {

                @SerializedName("name")
                public String name;
                @SerializedName("value")
                public String value;
                @SerializedName("unit")
                public String unit;
                @SerializedName("color")
                public String color;
            }
        }

        public static class ContentDTO {

            @SerializedName("paramType")
            public String paramType;
            @SerializedName("value")
            public String value;
        }
    }
}
