/*
 * Bean whose data list uses the address parameter type PostAddEditAddressParam for each entry.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

import java.util.List;

public class GetAreaListBean extends BaseBean {

    @SerializedName("data")
    public List<PostAddEditAddressParam> data;
}
