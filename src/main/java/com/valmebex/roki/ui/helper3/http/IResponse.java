package com.valmebex.roki.ui.helper3.http;

public interface IResponse {
    /**
     * 返回的json
     */
    String getData();

    /**
     * 返回的状态码 如:200 为成功
     */
    int getCode();
}
