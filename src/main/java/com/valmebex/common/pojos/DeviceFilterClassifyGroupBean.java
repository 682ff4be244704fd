/*
 * Gson model of a filter group. Each child holds a fieldValue and boxed Long ids that stay null
 * when the JSON omits them.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceFilterClassifyGroupBean {

    @SerializedName("children")
    public List<Child> children;

    public static class Child {
        @SerializedName("bizId")
        public Long bizId;

        @SerializedName("fieldValue")
        public String fieldValue;

        @SerializedName("id")
        public Long id;
    }
}
