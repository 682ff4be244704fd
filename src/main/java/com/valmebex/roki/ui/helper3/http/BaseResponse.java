package com.valmebex.roki.ui.helper3.http;

/**
 * The HTTP status code and body text of one call.
 */
public class BaseResponse implements IResponse {
    private int code;
    private String data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public int getCode() {
        return code;
    }
}
