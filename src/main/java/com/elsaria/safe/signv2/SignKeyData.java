/*
 * Gson model of one sign-key payload: key id, Base64 RSA-encrypted secret and the id of its RSA
 * key, owning app id, and the validity bounds as strings.
 */
package com.elsaria.safe.signv2;

import com.google.gson.annotations.SerializedName;

public class SignKeyData {

    @SerializedName("keyId")
    public String keyId;

    @SerializedName("appSecret")
    public String appSecret;

    @SerializedName("rsaKeyId")
    public String rsaKeyId;

    @SerializedName("appId")
    public String appId;

    @SerializedName("effectiveAt")
    public String effectiveAt;

    @SerializedName("expireAt")
    public String expireAt;
}
