/*
 * Gson-mapped tag group with an id, a name and its list of child tags.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListTagGroupItemBean {
    @SerializedName("childrenList")
    public List<ChildrenListDTO> childrenList;
    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;



    public static class ChildrenListDTO {
        @SerializedName("cookbookTagGroup")
        public Integer cookbookTagGroup;
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public Integer id;
        /**
         * isSelect, isTitle and group have no SerializedName, so Gson matches them by field name
         * and they default to false, false and 0.
         */
        public boolean isSelect;
        public boolean isTitle;
        public int group;
    }
}
