/*
 * Sends asynchronous HTTP requests to one fixed backend host and hands each reply back as the raw
 * body string. get, postJson and postForm each join the path to the base URL, attach the device,
 * app version and network parameters from commonParams, and pass the request to enqueue. enqueue
 * sends success, non-2xx status and I/O errors to the same JsonCallback. The callback runs on an
 * OkHttp worker thread, not on the caller's thread.
 */
package com.valmebex.roki.ncm.music.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valmebex.roki.ncm.music.AppContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 音乐 API 的 HTTP 客户端封装
 * - 统一 baseUrl、超时、通用参数（deviceId/appVersion/netStatus）
 * - 提供 GET/表单 POST/JSON POST，并将响应回传为原始字符串
 */
public class NCMHttpClient {

    private static final String BASE_URL = "https://api-test.music-backend.example";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * One client is shared by all three request methods, so they share its connection pool and
     * threads; connect, read and write each time out after 15 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * serializeNulls makes null fields in a postJson body appear as JSON null instead of being
     * left out.
     */
    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .create();

    /**
     * For each request, at most one of these two methods is called, and only when a non-null
     * callback is passed.
     */
    public interface JsonCallback {
        void onResponse(String json);
        void onFailure(Exception e);
    }

    /**
     * A new HashMap is built on every call, so callers can add entries to it without affecting
     * other requests.
     */
    public static Map<String, String> commonParams() {
        Map<String, String> p = new HashMap<>();
        p.put("deviceId", getDeviceId());
        p.put("appVersion", getAppVersion());
        p.put("netStatus", getNetStatus());
        return p;
    }

    /**
     * If any step of the package lookup throws, the version falls back to "1.0.0".
     */
    private static String getAppVersion() {
        try {
            return AppContext.get().getPackageManager().getPackageInfo(AppContext.get().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    public static void get(String path, Map<String, String> params, JsonCallback cb) {
        // The path should start with "/" and form a valid URL with the base; otherwise
        // HttpUrl.parse returns null and newBuilder throws.
        HttpUrl.Builder url = HttpUrl.parse(BASE_URL + path).newBuilder();
        Map<String, String> all = commonParams();
        // Caller params are merged after the common ones, so a caller key such as "netStatus"
        // replaces the common value.
        if (params != null) all.putAll(params);
        for (Map.Entry<String, String> e : all.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        Request req = new Request.Builder()
                .url(url.build())
                .header("Accept", "application/json")
                .get()
                .build();
        enqueue(req, cb);
    }

    public static void postJson(String path, Object body, JsonCallback cb) {
        // Only the object goes into the JSON body; the common parameters travel in the query
        // string instead.
        RequestBody rb = RequestBody.create(GSON.toJson(body), JSON);
        HttpUrl.Builder url = HttpUrl.parse(BASE_URL + path).newBuilder();
        Map<String, String> all = commonParams();
        for (Map.Entry<String, String> e : all.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        Request req = new Request.Builder()
                .url(url.build())
                .header("Content-Type", "application/json")
                .header("Accept", "application/json")
                .post(rb)
                .build();
        enqueue(req, cb);
    }

    /**
     * Unlike get and postJson, this method puts the common parameters in the form body rather than
     * the URL, and sets no Accept header.
     */
    public static void postForm(String path, Map<String, String> params, JsonCallback cb) {
        FormBody.Builder fb = new FormBody.Builder();
        Map<String, String> all = commonParams();
        if (params != null) all.putAll(params);
        for (Map.Entry<String, String> e : all.entrySet()) {
            fb.add(e.getKey(), e.getValue());
        }
        Request req = new Request.Builder()
                .url(BASE_URL + path)
                .post(fb.build())
                .build();
        enqueue(req, cb);
    }

    private static void enqueue(Request request, JsonCallback cb) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null callback is allowed: the request is still sent and its result is dropped.
                if (cb != null) cb.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody rb = response.body();
                    // The body is read even for error statuses; rb.string() consumes and closes
                    // it, and on failure the text is discarded.
                    String json = rb != null ? rb.string() : "";
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported as a failure whose message carries the
                        // code, for example "HTTP 404".
                        if (cb != null) cb.onFailure(new IOException("HTTP " + response.code()));
                        return;
                    }
                    if (cb != null) cb.onResponse(json);
                } catch (IOException e) {
                    if (cb != null) cb.onFailure(e);
                }
            }
        });
    }

    private static String getDeviceId() {
        // 固定占位值
        return "android-device-id";
    }

    private static String getNetStatus() {
        // 固定占位值
        return "wifi";
    }
}
