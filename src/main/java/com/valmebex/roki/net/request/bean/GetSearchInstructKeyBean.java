/*
 * Bean whose data key maps to a list of plain strings, null when the key is absent.
 */
package com.valmebex.roki.net.request.bean;

import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.net.base.BaseBean;

import java.util.List;

public class GetSearchInstructKeyBean extends BaseBean {

    @SerializedName("data")
    public List<String> data;
}
