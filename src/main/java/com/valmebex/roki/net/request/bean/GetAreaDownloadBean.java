/*
 * Bean whose data key maps to one string value, kept as-is.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

public class GetAreaDownloadBean extends BaseBean {

    @SerializedName("data")
    public String data;
}
