/*
 * Plain data holder for an OAuth 2.0 token response, holding the access token, the expiry value
 * and the refresh token, exposed both as public fields and through getters and setters.
 */
package com.quavador.dui.oauth;

/**
 * OAuth2.0 的token结果，包含accessToken、过期时间以及refreshToken。
 */
public class TokenResult {
    /**
     * 访问凭证
     */
    public String accessToken;
    /**
     * This is a primitive long, so an unset expiry reads as 0 rather than null.
     */
    public long expire;
    public String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpire() {
        return expire;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * The string includes both tokens in full.
     */
    @Override
    public String toString() {
        return "TokenResult{" +
                "accessToken='" + accessToken + '\'' +
                ", expire=" + expire +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
