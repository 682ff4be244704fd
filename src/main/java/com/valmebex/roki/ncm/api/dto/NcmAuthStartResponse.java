/*
 * Reply to start, holding a key to poll with, two URLs for continuing authorization, a state
 * string, and a lifetime in seconds. Because expireSeconds is a primitive long, it reads as 0 when
 * the key is absent.
 */
package com.valmebex.roki.ncm.api.dto;

import com.google.gson.annotations.SerializedName;

public class NcmAuthStartResponse {

    @SerializedName("pollKey")
    public String pollKey;

    @SerializedName("wakeUpUrl")
    public String wakeUpUrl;

    @SerializedName("h5Url")
    public String h5Url;

    @SerializedName("state")
    public String state;

    @SerializedName("expireSeconds")
    public long expireSeconds;
}
