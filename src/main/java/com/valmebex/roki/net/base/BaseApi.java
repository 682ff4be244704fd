/*
 * Each verb helper builds its URL through url() and hands a finished OkHttp request to send().
 * send() enqueues the request, reads and closes the response, and parses the body into the
 * caller's bean class. It then decides between onSuccess and onFailure. All callbacks go through
 * one main-looper Handler, so a listener is only ever called on the main thread, whatever thread
 * started the request.
 */
package com.valmebex.roki.net.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsaria.SuperclassExclusionStrategy;
import com.elsaria.safe.signv2.SignFeatureSwitch;
import com.valmebex.roki.jetpack.model.RetrofitManager;
import com.valmebex.roki.net.OnRequestListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * REST calls of the app's screens over the shared client (session, signing and encryption
 * interceptors). Answers are parsed into the given bean class and reported on the main thread to
 * the listener, tagged with the request code.
 */
public class BaseApi {

    /**
     * The same strategy class is used for both directions, so posted params and parsed beans leave
     * out the same superclass fields.
     */
    private static final Gson GSON = new GsonBuilder().addDeserializationExclusionStrategy(new SuperclassExclusionStrategy())
            .addSerializationExclusionStrategy(new SuperclassExclusionStrategy()).create();
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * OkHttp runs enqueue callbacks on its dispatcher threads, so results are re-posted here
     * before any listener code touches views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final OnRequestListener listener;

    public BaseApi(OnRequestListener listener) {
        this.listener = listener;
    }

    protected void doGet(int what, String path, Map<String, Object> params, Class<?> cls) {
        send(what, new Request.Builder().url(url(path, params)).get().build(), cls);
    }

    protected void doPost(int what, String path, Object param, Class<?> cls) {
        // A null param becomes {} because OkHttp's POST and PUT builders need a body.
        String body = param == null ? "{}" : GSON.toJson(param);
        send(what, new Request.Builder().url(url(path, null)).post(RequestBody.create(body, JSON)).build(), cls);
    }

    protected void doPut(int what, String path, Object param, Class<?> cls) {
        String body = param == null ? "{}" : GSON.toJson(param);
        send(what, new Request.Builder().url(url(path, null)).put(RequestBody.create(body, JSON)).build(), cls);
    }

    protected void doDel(int what, String path, Map<String, Object> params, Class<?> cls) {
        send(what, new Request.Builder().url(url(path, params)).delete().build(), cls);
    }

    private static HttpUrl url(String path, Map<String, Object> params) {
        String base = SignFeatureSwitch.resolveBusinessBaseUrlWithSlash();
        // The base is joined with no separator, so one leading slash is dropped: "/rest/x" and
        // "rest/x" both give base + "rest/x".
        String relative = path.startsWith("/") ? path.substring(1) : path;
        // HttpUrl.get throws on a malformed result, in the caller's thread, before any call is
        // enqueued.
        HttpUrl.Builder builder = HttpUrl.get(base + relative).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are left out of the query, and the others become text: an Integer 3
                // under "type" gives type=3.
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return builder.build();
    }

    private void send(int what, Request request, Class<?> cls) {
        RetrofitManager.INSTANCE.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no HTTP status, so it reports code -1 with no result.
                post(() -> listener.onFailure(what, -1, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int http = response.code();
                Object bean = null;
                String text = null;
                try {
                    if (response.body() != null) {
                        // string() consumes the body, so the raw text is kept for the failure
                        // message.
                        text = response.body().string();
                        bean = GSON.fromJson(text, cls);
                    }
                } catch (Exception e) {
                    // Unparsable JSON is treated like an empty reply and ends in onFailure.
                    bean = null;
                } finally {
                    // The response is closed in every case, even when parsing throws.
                    response.close();
                }
                final Object result = bean;
                // A non-2xx status, an empty body (which parses to null) and bad JSON all report
                // the HTTP status and raw text. For example, a 500 with an HTML page gives
                // onFailure(what, 500, html, null).
                if (!response.isSuccessful() || result == null) {
                    final String message = text;
                    post(() -> listener.onFailure(what, http, message, result));
                } else if (result instanceof BaseBean && !((BaseBean) result).isSuccess()) {
                    BaseBean b = (BaseBean) result;
                    post(() -> listener.onFailure(what, b.code, b.msg, result));
                } else {
                    // Success passes the HTTP status, not the bean's code.
                    post(() -> listener.onSuccess(what, http, result));
                }
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
