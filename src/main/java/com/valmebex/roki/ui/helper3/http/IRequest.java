package com.valmebex.roki.ui.helper3.http;

import java.util.Map;

/*
 * 接口请求接口
 */
public interface IRequest {
    /**
     * These method names are what OkhttpClientImpl passes to setMethod.
     */
    String GET = "GET";
    String POST = "POST";

    void setMethod(final String method);


    /*
     * 设置 Body 参数
     */
    void setBody(String json, String mediaType);

    /*
     * 获取服务端请求地址
     */
    String getUrl();

    /**
     * Implementations use toString() of this value as the JSON POST body, so it must not be null.
     */
    Object getBody();

    /*
     * 获取 Header 集合
     */
    Map<String, String> getHeader();

    /*
     * 设置 Header 参数
     */
    void setHeader(String headerName, String headerValue);
}
