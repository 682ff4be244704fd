package com.valmebex.roki.ncm.api.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the authorization poll. status is "SUCCESS" (then nickName and avatarUrl describe the
 * bound account), "FAILED" (message says why), "EXPIRED", or anything else while the user has not
 * yet confirmed in the music app.
 */
public class NcmAuthPollResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("avatarUrl")
    public String avatarUrl;
}
