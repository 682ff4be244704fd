/*
 * Bean whose data is a flat list of device instruction entries, each with category, display type,
 * status, device type, concept text, image and icon URL.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

import java.util.List;

public class GetMyDeviceInstructListBean extends BaseBean {

    @SerializedName("data")
    public List<Data> data;

    public static class Data {

        public String deviceCategoryName;
        public String deviceCategory;
        public String displayType;
        public int instrucStatus;
        public String deviceType;
        public String instrucConcept;
        public String instrucImage;
        public String iconUrl;


    }
}
