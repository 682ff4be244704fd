// Stand-in for HMS's com.huawei.hms.common.ApiException (not served). SERVICE_MISSING: no HMS Core on this device.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public static final int SERVICE_MISSING = 1;
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
