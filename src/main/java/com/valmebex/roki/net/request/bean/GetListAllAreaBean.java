/*
 * Area tree of three typed levels: this top node, ChildsDTOX and ChildsDTO, each with a parent
 * code, its own code, a name, a level and children. Unlike the other beans here it extends no base
 * class.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetListAllAreaBean {

    /**
     * Codes and level are boxed, so a missing key leaves them null instead of 0.
     */
    @SerializedName("parentCode")
    public Long parentCode;
    @SerializedName("areaCode")
    public Long areaCode;
    @SerializedName("areaName")
    public String areaName;
    @SerializedName("areaLevel")
    public Integer areaLevel;
    @SerializedName("childs")
    public List<ChildsDTOX> childs;

    public static class ChildsDTOX {

        @SerializedName("parentCode")
        public Long parentCode;
        @SerializedName("areaCode")
        public Long areaCode;
        @SerializedName("areaName")
        public String areaName;
        @SerializedName("areaLevel")
        public Integer areaLevel;
        @SerializedName("childs")
        public List<ChildsDTO> childs;

        public static class ChildsDTO {

            @SerializedName("parentCode")
            public Long parentCode;
            @SerializedName("areaCode")
            public Long areaCode;
            @SerializedName("areaName")
            public String areaName;
            @SerializedName("areaLevel")
            public Integer areaLevel;
            /**
             * At the third level, children are typed as Object, so no deeper structure is defined.
             */
            @SerializedName("childs")
            public Object childs;
        }
    }
}
