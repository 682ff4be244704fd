package com.valmebex.roki.ui.helper3.http;

/*
 * 封装post请求、get请求方法接口
 */
public interface IHttpClient {

    /**
     * 发送 HttpClient 的 post 请求
     *
     * @param request 请求封装的 Bean 类
     * @return 网络请求后的结果
     */
    IResponse post(IRequest request, boolean isLogin);

    /**
     * Same contract as post, for a GET request.
     */
    IResponse get(IRequest request, boolean isLogin);

}
