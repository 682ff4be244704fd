/*
 * Builds Gson request bodies for session login and refresh. Every login body starts from base,
 * which sets loginType and a common object holding phone when a mobile is given, and then gets one
 * login-type object added. Refresh bodies carry only the refresh token, with any Bearer prefix
 * removed.
 */
package com.elsaria.plat.session;

import com.google.gson.JsonObject;

/** 构建移动端登录/刷新请求体 */
public final class SessionLoginRequestBuilder {

    private static final String APP_SOURCE = "android";

    private SessionLoginRequestBuilder() {}

    /**
     * Example result:
     * {"loginType":"mobileSmsCode","common":{"phone":m},"smsCode":{"smsCode":c,"appSource":"android"}}.
     */
    public static JsonObject mobileSmsCode(String mobile, String smsCode) {
        JsonObject root = base("mobileSmsCode", mobile);
        JsonObject inner = new JsonObject();
        inner.addProperty("smsCode", smsCode);
        inner.addProperty("appSource", APP_SOURCE);
        root.add("smsCode", inner);
        return root;
    }

    public static JsonObject mobilePassword(String mobile, String password) {
        JsonObject root = base("mobilePassword", mobile);
        JsonObject inner = new JsonObject();
        inner.addProperty("password", password);
        root.add("password", inner);
        return root;
    }

    /** 一键登录 token 换 Session */
    public static JsonObject mobile(String mobileToken) {
        // No mobile is passed, so common is sent as an empty object; the same android value goes
        // under sourceType here rather than appSource.
        JsonObject root = base("mobile", null);
        JsonObject inner = new JsonObject();
        inner.addProperty("token", mobileToken);
        inner.addProperty("sourceType", APP_SOURCE);
        root.add("mobile", inner);
        return root;
    }

    public static JsonObject wechat(String mobile, String openId, String accessToken,
                                    String refreshToken, String smsCode) {
        // loginType is "wx" while the inner object is keyed "wechat"; smsCode is added only when
        // non-empty.
        JsonObject root = base("wx", mobile);
        JsonObject inner = new JsonObject();
        inner.addProperty("openId", openId);
        inner.addProperty("accessToken", accessToken);
        inner.addProperty("refreshToken", refreshToken);
        if (smsCode != null && !smsCode.isEmpty()) {
            inner.addProperty("smsCode", smsCode);
        }
        root.add("wechat", inner);
        return root;
    }

    public static JsonObject refresh(String refreshToken) {
        JsonObject root = new JsonObject();
        // A null token becomes an empty string rather than a missing field.
        root.addProperty("refreshToken", stripBearer(refreshToken));
        return root;
    }

    private static JsonObject base(String loginType, String mobile) {
        JsonObject root = new JsonObject();
        root.addProperty("loginType", loginType);
        JsonObject common = new JsonObject();
        // An empty common object is still added, so every login body has the key.
        if (mobile != null && !mobile.isEmpty()) {
            common.addProperty("phone", mobile);
        }
        root.add("common", common);
        return root;
    }

    private static String stripBearer(String value) {
        if (value == null) {
            return "";
        }
        String v = value.trim();
        // Matches "Bearer " case-insensitively over 7 characters; example: " bearer abc " is
        // trimmed to "bearer abc" and returns "abc". Only one prefix is removed.
        if (v.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return v.substring(7).trim();
        }
        return v;
    }
}
