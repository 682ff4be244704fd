/*
 * Wraps every auth reply: rc, msg and isSuccess come from RCReponse, and this class adds a second
 * message field and the typed data payload.
 */
package com.valmebex.roki.ncm.api.dto;

import com.google.gson.annotations.SerializedName;
import com.elsaria.plat.pojos.RCReponse;

public class NcmApiResult<T> extends RCReponse {

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;
}
