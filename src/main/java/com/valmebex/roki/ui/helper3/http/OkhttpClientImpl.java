/*
 * Adapts IHttpClient onto the shared OkHttpClient from RetrofitManager.INSTANCE. get and post copy
 * the IRequest headers into an OkHttp Request; post adds the body's toString as a JSON body. Both
 * run the request synchronously through execute, which packs the status code and body text into a
 * BaseResponse. The isLogin flag is not read, and each call blocks the calling thread.
 */
package com.valmebex.roki.ui.helper3.http;

import com.valmebex.roki.jetpack.model.RetrofitManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpClientImpl implements IHttpClient {
    OkHttpClient client;

    {
        // The instance initializer runs for each new object, so every instance keeps the client
        // returned at its construction.
        client = RetrofitManager.INSTANCE.getOkHttpClient();
    }

    @Override
    public IResponse get(IRequest request, boolean isLogin) {
        request.setMethod(IRequest.GET);
        Request.Builder builder = new Request.Builder();
        Map<String, String> reqHeader = request.getHeader();
        for (String key : reqHeader.keySet()) {
            builder.header(key, reqHeader.get(key));
        }
        builder.url(request.getUrl());
        Request request1 = builder.build();
        return execute(request1);
    }

    @Override
    public IResponse post(IRequest request, boolean isLogin) {
        // getBody must return a non-null object, because its toString becomes the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), request.getBody().toString());
        request.setMethod(IRequest.POST);
        Request.Builder builder = new Request.Builder();
        Map<String, String> reqHeader = request.getHeader();
        for (String key : reqHeader.keySet()) {
            builder.header(key, reqHeader.get(key));
        }
        Request request1 = builder.url(request.getUrl()).post(body).build();
        return execute(request1);
    }

    private IResponse execute(Request request) {
        BaseResponse response = new BaseResponse();
        Response resp = null;
        try {
            String url = request.url().url().toString();
            // A URL containing this query goes through a fresh default OkHttpClient, so the shared
            // client's interceptors and settings do not apply to it.
            if (url.contains("?x-oss-process=image/info")) {
                OkHttpClient client = new OkHttpClient.Builder().build();
                resp = client.newCall(request).execute();
            } else {
                resp = client.newCall(request).execute();
            }
            response.setCode(resp.code());
            if (resp != null && resp.body() != null) {
                response.setData(resp.body().string());
            }
        } catch (IOException e) {
            // On IOException the code keeps BaseResponse's initial value and data holds the
            // exception message, so callers should judge by the code and not by the data.
            e.printStackTrace();
            response.setData(e.getMessage());
        } finally {
            // The response is closed on every path; its body text has already been copied by
            // string().
            if (resp != null) {
                resp.close();
            }
        }
        return response;
    }


}
