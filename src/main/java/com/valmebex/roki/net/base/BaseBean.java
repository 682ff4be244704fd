package com.valmebex.roki.net.base;

import com.google.gson.annotations.SerializedName;

/** Base of REST answers: code 0 is success, otherwise msg says why. */
public class BaseBean {

    @SerializedName(value = "code", alternate = {"rc"})
    public int code;

    public String msg;

    public boolean isSuccess() {
        return code == 0;
    }
}
