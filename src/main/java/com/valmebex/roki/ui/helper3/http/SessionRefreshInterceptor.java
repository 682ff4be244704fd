/*
 * Handles 401 responses for requests outside session-auth paths. A first 401, without the retry
 * header, outside logout and with a bearer SessionAuthHandler does not call stale, has rc and msg
 * read from its body and reported once through RokiTrace. A non-40101 rc goes to
 * SessionAuthHandler unless generic tips are skipped. For 40101 with a session token, it refreshes
 * via SessionTokenManager.refreshBlocking and retries once with the new Authorization. Otherwise
 * it shows a tip, logs out and returns a rebuilt 401 body.
 */
package com.valmebex.roki.ui.helper3.http;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elsaria.plat.session.SessionAuthConfig;
import com.elsaria.plat.session.SessionAuthHandler;
import com.elsaria.plat.session.SessionTokenManager;
import com.valmebex.roki.tls.RokiTrace;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SessionRefreshInterceptor implements Interceptor {

    /**
     * Marks the single retry, so a retried request that gets 401 again is returned as is instead
     * of refreshing again.
     */
    private static final String RETRY_HEADER = "X-Session-Retry";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        if (SessionAuthConfig.isSessionAuthPath(path)) {
            return chain.proceed(request);
        }

        Response response = chain.proceed(request);
        if (response.code() != 401 || request.header(RETRY_HEADER) != null) {
            return response;
        }
        if (SessionTokenManager.isUserLoggingOut()) {
            return response;
        }
        String bearer = request.header("Authorization");
        if (SessionAuthHandler.isStaleUnauthorized(bearer)) {
            return response;
        }

        // Both parsers peek the body, so it stays unread for whoever consumes the returned
        // response.
        int rc = parseRc(response);
        String backendMsg = parseMsg(response);

        // 埋点上报：在拦截器层识别 401 并上报一次。
        // 注意：必须 try/catch 包住，避免埋点异常影响主业务链路。
        try {
            String requestPath = request.url() != null ? request.url().encodedPath() : null;
            RokiTrace.INSTANCE.auth401(rc, requestPath, backendMsg);
        } catch (Throwable ignored) {
        }

        // 40101：会话过期
        if (rc != 40101) {
            if (SessionAuthHandler.shouldSkipGeneric401Tip()) {
                return response;
            }
            SessionAuthHandler.handleUnauthorized(rc, backendMsg);
            return response;
        }

        // When generic tips are skipped, a 40101 leads to logout even for a session token, without
        // trying a refresh.
        if (SessionAuthHandler.shouldSkipGeneric401Tip()) {
            SessionAuthHandler.tipAndLogout(backendMsg);
            return unauthorizedClone(response, rc, backendMsg);
        }
        if (!SessionTokenManager.isSessionToken()) {
            SessionAuthHandler.tipAndLogout(backendMsg);
            return unauthorizedClone(response, rc, backendMsg);
        }

        // The original is closed before the blocking refresh because a successful refresh returns
        // only the retry's response. On failure, only its status line and headers are reused with
        // a new body.
        response.close();
        if (SessionTokenManager.refreshBlocking()) {
            Request retry = request.newBuilder()
                    .header("Authorization", SessionTokenManager.getAuthorizationHeader())
                    .header(RETRY_HEADER, "1")
                    .build();
            return chain.proceed(retry);
        }

        SessionAuthHandler.tipAndLogout(backendMsg);
        return unauthorizedClone(response, rc, backendMsg);
    }

    /**
     * The peek is capped at 1 MiB. An empty body, a parse error, or a missing or non-primitive rc
     * returns 0, which the caller handles as a generic 401. Example: {"rc":"40101"} still yields
     * 40101 through getAsInt.
     */
    private static int parseRc(Response response) {
        try (ResponseBody peek = response.peekBody(1024 * 1024)) {
            String body = peek.string();
            if (TextUtils.isEmpty(body)) {
                return 0;
            }
            JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
            if (!obj.has("rc") || !obj.get("rc").isJsonPrimitive()) {
                return 0;
            }
            return obj.get("rc").getAsInt();
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * "msg" wins over "message". A value that is not a string, such as an object, throws and
     * yields "".
     */
    private static String parseMsg(Response response) {
        try (ResponseBody peek = response.peekBody(1024 * 1024)) {
            String body = peek.string();
            if (TextUtils.isEmpty(body)) {
                return "";
            }
            JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
            if (obj.has("msg") && !obj.get("msg").isJsonNull()) {
                return obj.get("msg").getAsString();
            }
            if (obj.has("message") && !obj.get("message").isJsonNull()) {
                return obj.get("message").getAsString();
            }
            return "";
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Keeps the original status line and headers but sets code 401 and a JSON body
     * {"rc":..,"msg":..}. When the message is empty, the msg falls back to the fixed re-login
     * text.
     */
    private static Response unauthorizedClone(Response response, int rc, String msgText) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("rc", rc);
        json.addProperty("msg", TextUtils.isEmpty(msgText) ? "请重新登录" : msgText);
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return response.newBuilder()
                .code(401)
                .message("Unauthorized")
                .body(body)
                .build();
    }
}
