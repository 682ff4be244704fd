/*
 * Device instructions grouped by category: data is a list of Data groups, each with a category
 * name and its Device children.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

import java.util.List;

public class GetDeviceInstructListBean extends BaseBean {

    @SerializedName("data")
    public List<Data> data;

    public static class Device {

        public String deviceCategoryName;
        public String deviceCategory;
        /**
         * A primitive int, so an omitted status reads as 0.
         */
        public int instrucStatus;
        public String deviceType;
        public String instrucConcept;
        public String instrucImage;
        public String iconUrl;
        public String displayType;

    }

    public static class Data {

        public String deviceCategoryName;
        public List<Device> childs;
    }
}
