/*
 * Rewrites an outgoing OkHttp request so that its parameters travel as a value from
 * HttpEncryptUtil.encryptContent, unless SignV2SignInterceptor.shouldSkip exempts the request.
 * encrypt asks signFn for the replacement content: for GET and DELETE that is the query parameters
 * as a JSON map, and for POST and PUT it is the body via bodyToString. It then rebuilds the URL
 * and body by method and adds a "secret" header. The only shared state is one Gson instance.
 * encrypt returns the new request without proceeding, so the caller must still pass it to
 * chain.proceed.
 */
package com.valmebex.roki.ui.helper3.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsaria.safe.HttpEncryptUtil;
import com.elsaria.safe.signv2.SignV2SignInterceptor;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class EncryptUtil {
    private static final Gson gson = new Gson();

    public static boolean shouldSkipCrypto(Request request) {
        return SignV2SignInterceptor.shouldSkip(request);
    }

    /**
     * When content is null or empty, the URL and body stay as they were and only the secret header
     * is added. That happens for GET or DELETE without a query, for an empty or unreadable body,
     * and for any other method.
     */
    public static Request encrypt(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (shouldSkipCrypto(request)) {
            return request;
        }


        RequestBody requestBody = request.body();
        MediaType mediaType = null;
        if (requestBody != null) {
            mediaType = requestBody.contentType();
        }
        //加密字符串
        String content = signFn(request);

        // The method is lowercased so the switch below matches both "GET" and "get"; methods other
        // than the four cases never reach it because signFn returns null for them.
        String method = request.method().toLowerCase().trim();
        URL url = request.url().url();

        // The rebuilt URL keeps only scheme, host, port and path; the fragment is dropped, and for
        // GET and DELETE the plain query parameters survive only inside the encrypted data value,
        // while POST and PUT keep their original query string.
        String urlString = String.format("%s://%s", url.getProtocol(), url.getAuthority() + url.getPath());
        Request.Builder builder = request.newBuilder();
        if (!TextUtils.isEmpty(content)) {
            if (mediaType != null) {
                // The original body's content type is copied into an explicit header before the
                // body is replaced.
                builder.addHeader("Content-Type", mediaType.toString());
            }
            switch (method) {
                case "get":
                case "delete":
                    // 加密后的参数直接拼接到 URL 上
                    urlString += "?data=" + content;
                    break;
                case "post":
                    if (url.getQuery() != null) urlString += "?" + url.getQuery();
                    // Example: the form body "a=1&b=2" becomes "data=" plus the encrypted JSON,
                    // sent under the original form media type.
                    RequestBody newRequestBody = RequestBody.create(mediaType, content);
                    builder.post(newRequestBody);
                    break;
                case "put":
                    if (url.getQuery() != null) urlString += "?" + url.getQuery();
                    newRequestBody = RequestBody.create(mediaType, content);
                    builder.put(newRequestBody);
                    break;
            }
            // A malformed rebuilt URL throws MalformedURLException, an IOException, out of
            // encrypt.
            request = builder.url(new URL(urlString)).build();
        }

        // Re-applying the current method and body keeps GET and DELETE without a body and keeps
        // any replaced POST or PUT body.
        Request newRequest = request.newBuilder()
                //添加header：secret
                .addHeader("secret", HttpEncryptUtil.aesEncryptSecret)
                .method(request.method(), request.body())
                .build();
        return newRequest;

    }


    /**
     * For a repeated query name, OkHttp's queryParameter keeps only the first value. Example:
     * ?id=5&no=2 becomes {"id":"5","no":"2"} before encryption, and HashMap gives no key order.
     */
    private static String signFn(Request request) {
        String method = request.method().toLowerCase().trim();
        if (method.equals("get") || method.equals("delete")) {
            HttpUrl url = request.url();
            int count = url.querySize();
            if (count == 0) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            return HttpEncryptUtil.encryptContent(gson.toJson(params), HttpEncryptUtil.aesSecret);
        } else if (method.equals("post") || method.equals("put")) {
            return bodyToString(request);
        } else {
            return null;
        }
    }

    // body转为string并加密
    private static String bodyToString(final Request request) {
        // The body is written into a Buffer so its bytes can be read as text; an IOException here
        // yields null, so the request goes out unencrypted.
        final Request copy = request.newBuilder().build();
        final Buffer buffer = new Buffer();
        try {
            if (copy.body() == null) {
                return null;
            }
            copy.body().writeTo(buffer);
        } catch (IOException e) {
            return null;
        }
        String body = buffer.readUtf8();
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        String mediaType = "";
        try {
            if (request.body() != null && request.body().contentType() != null) {
                mediaType = request.body().contentType().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each pair is split on "=", pairs without a value are dropped and text after a second "="
        // is lost. Example: "a=1&b=&c=x=y" gives {"a":"1","c":"x"}, with values still URL-encoded.
        // The "data=" prefix keeps the result form-shaped.
        if (mediaType.contains("application/x-www-form-urlencoded")) {
            String[] list = body.split("&");
            Map<String, String> params = new HashMap<>(0);
            for (String content : list) {
                String[] temp = content.split("=");
                if (temp.length > 1) {
                    params.put(temp[0], temp[1]);
                }
            }
            String content = gson.toJson(params);
            String data = "data=" + HttpEncryptUtil.encryptContent(content, HttpEncryptUtil.aesSecret);
            return data;
        }
        // Any other content type, such as JSON, has its whole body text encrypted.
        return HttpEncryptUtil.encryptContent(body, HttpEncryptUtil.aesSecret);
    }
}
