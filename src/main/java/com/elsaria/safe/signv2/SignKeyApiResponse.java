/*
 * Gson model of the JSON envelope from the sign-key endpoint; isSuccess decides whether its data
 * payload can be used.
 */
package com.elsaria.safe.signv2;

import com.google.gson.annotations.SerializedName;
import com.elsaria.plat.services.ResultCodeManager;

/**
 * ApiResponse wrapper for GET /rest/ums/api/sign-key/get.
 */
public class SignKeyApiResponse {

    @SerializedName("success")
    public Boolean success;

    @SerializedName("code")
    public int code;

    @SerializedName("rc")
    public int rc;

    @SerializedName("message")
    public String message;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public SignKeyData data;

    /**
     * A null data payload always fails. Otherwise any one success signal is enough: success true,
     * an rc that ResultCodeManager counts as success, or code 200.
     */
    public boolean isSuccess() {
        if (data == null) {
            return false;
        }
        if (Boolean.TRUE.equals(success)) {
            return true;
        }
        if (ResultCodeManager.isSuccessRC(rc)) {
            return true;
        }
        return code == 200;
    }
}
