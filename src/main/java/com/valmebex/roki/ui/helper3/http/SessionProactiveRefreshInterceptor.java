/*
 * Before each request whose encoded path SessionAuthConfig does not mark as session-auth, calls
 * SessionTokenManager.maybeRefreshProactively on the calling thread. The request then proceeds
 * unchanged, and session-auth paths never trigger this call.
 */
package com.valmebex.roki.ui.helper3.http;

import com.elsaria.plat.session.SessionAuthConfig;
import com.elsaria.plat.session.SessionTokenManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 主动续期会话：
 * - 非会话鉴权路径的请求发出前，按需提前 refresh。
 */
public class SessionProactiveRefreshInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        if (!SessionAuthConfig.isSessionAuthPath(path)) {
            SessionTokenManager.maybeRefreshProactively();
        }
        return chain.proceed(request);
    }
}
