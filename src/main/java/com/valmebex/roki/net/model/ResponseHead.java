/*
 * Holds a reply header's code, message and token; the message also accepts the respmessage key.
 */
package com.valmebex.roki.net.model;

import com.google.gson.annotations.SerializedName;

public class ResponseHead {
    public String respCode;

    @SerializedName(value = "respMsg",alternate = "respmessage")
    public String respMsg;

    public String token;
}
