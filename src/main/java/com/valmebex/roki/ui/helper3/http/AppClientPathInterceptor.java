package com.valmebex.roki.ui.helper3.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 统一为 {@code /rest/**} 请求补齐 {@code /appclient} 前缀。
 *
 * <p>行为：
 * <ul>
 *   <li>path 以 {@code /rest/} 开头且不以 {@code /appclient/} 开头 → 重写为 {@code /appclient/rest/...}</li>
 *   <li>其余一律放行</li>
 * </ul>
 */
public final class AppClientPathInterceptor implements Interceptor {

    public static AppClientPathInterceptor create() {
        return new AppClientPathInterceptor();
    }

    private AppClientPathInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl rewritten = ensureAppClientPath(url);
        // Returning the untouched request when nothing changed avoids building a new Request for
        // every call that is not under /rest/.
        if (rewritten.equals(url)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(rewritten).build());
    }

    /**
     * 纯函数：对 {@code /rest/**} 补 {@code /appclient}；其余原样返回。
     */
    static HttpUrl ensureAppClientPath(HttpUrl url) {
        String path = url.encodedPath();
        // The /appclient/ check keeps the rewrite idempotent, so a path like /rest/a becomes
        // /appclient/rest/a once and is never prefixed twice.
        if (path.startsWith("/rest/") && !path.startsWith("/appclient/")) {
            return url.newBuilder()
                    .encodedPath("/appclient" + path)
                    .build();
        }
        return url;
    }
}
