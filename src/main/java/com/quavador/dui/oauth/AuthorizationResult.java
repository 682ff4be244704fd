/*
 * Plain data holder for the result of an OAuth 2.0 authorization-code step, namely the code, the
 * state value and an openId, exposed as public fields and through matching getters and setters.
 */
package com.quavador.dui.oauth;

/**
 * OAuth2.0 AuthorizationCode的授权结果，包含授权码、state以及openId。
 */
public class AuthorizationResult {
    /**
     * 临时授权凭证
     */
    public String authCode;
    public String state;
    public String openId;

    public String getAuthCode() {
        return authCode;
    }

    public String getOpenId() {
        return openId;
    }

    public String getState() {
        return state;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * All three fields appear in the text, so logging this object writes out the authorization
     * code as well.
     */
    @Override
    public String toString() {
        return "AuthorizationResult{" +
                "authCode='" + authCode + '\'' +
                ", state='" + state + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
