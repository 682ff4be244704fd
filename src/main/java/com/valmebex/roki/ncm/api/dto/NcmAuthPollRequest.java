/*
 * Single-field JSON body carrying the key that tells the server which pending authorization to
 * check.
 */
package com.valmebex.roki.ncm.api.dto;

import com.google.gson.annotations.SerializedName;

public class NcmAuthPollRequest {

    @SerializedName("pollKey")
    public String pollKey;

    public NcmAuthPollRequest(String pollKey) {
        this.pollKey = pollKey;
    }
}
