/*
 * Static entry points for session login, logout and refresh: login and logout pass a callback on
 * to CloudHelper, while refreshBlocking runs the refresh call on the calling thread and unwraps
 * the token data.
 */
package com.elsaria.plat.session;

import com.google.gson.JsonObject;
import com.elsaria.Callback;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;

import java.io.IOException;

import retrofit2.Response;

/** 移动端 Session 登录/登出/刷新 */
public final class SessionAuthApi {

    private SessionAuthApi() {}

    public static void login(JsonObject body, Callback<Reponses.SessionAuthResponse> callback) {
        CloudHelper.sessionLogin(body, callback);
    }

    public static void logout(Callback<Reponses.SessionAuthResponse> callback) {
        CloudHelper.sessionLogout(callback);
    }

    static SessionTokenData refreshBlocking(String refreshToken) throws IOException {
        Response<Reponses.SessionAuthResponse> resp =
                CloudHelper.sessionRefreshExecute(SessionLoginRequestBuilder.refresh(refreshToken));
        // An HTTP failure or empty body gives null rather than an exception; only the IOException
        // declared by the execute call reaches the caller.
        if (!resp.isSuccessful() || resp.body() == null) {
            return null;
        }
        Reponses.SessionAuthResponse body = resp.body();
        // A body that reports a non-success session result or carries no data also gives null, so
        // callers see every failed refresh the same way.
        if (body.isSessionSuccess() && body.data != null) {
            return body.data;
        }
        return null;
    }
}
