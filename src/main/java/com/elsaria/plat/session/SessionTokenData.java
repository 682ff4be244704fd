package com.elsaria.plat.session;

import com.google.gson.annotations.SerializedName;

/**
 * Token data of a session login or refresh (the "data" of the auth response).
 */
public class SessionTokenData {

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("refreshToken")
    public String refreshToken;

    /** Seconds until the access token expires. */
    @SerializedName("expiresIn")
    public long expiresIn;

    @SerializedName("userId")
    public long userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("newUser")
    public Boolean newUser;
}
