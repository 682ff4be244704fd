/*
 * JSON body for completing a binding, carrying the state and code that completeAuth receives,
 * serialized under keys of the same names.
 */
package com.valmebex.roki.ncm.api.dto;

import com.google.gson.annotations.SerializedName;

public class NcmAuthCompleteRequest {

    @SerializedName("state")
    public String state;

    @SerializedName("code")
    public String code;

    public NcmAuthCompleteRequest(String state, String code) {
        this.state = state;
        this.code = code;
    }
}
