/*
 * Bean whose data key maps to a single boolean, false when the key is absent.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

public class GetDeviceInstructIsCollectBean extends BaseBean {

    @SerializedName("data")
    public boolean data;
}
