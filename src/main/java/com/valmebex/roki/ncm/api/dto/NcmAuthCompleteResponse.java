/*
 * Completion reply with a success flag and the bound account's nickname and avatar URL. A missing
 * success key parses as false.
 */
package com.valmebex.roki.ncm.api.dto;

import com.google.gson.annotations.SerializedName;

public class NcmAuthCompleteResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("avatarUrl")
    public String avatarUrl;
}
