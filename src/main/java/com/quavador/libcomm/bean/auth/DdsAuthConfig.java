/*
 * Plain holder for authentication settings, product and device identifiers, and profile and cache
 * paths; every field is public and read or written directly, and toString lists all of them on one
 * line.
 */
package com.quavador.libcomm.bean.auth;

public class DdsAuthConfig {
    public String authType;
    public String authServer;
    public String licenceId;
    public String apiKey;
    public String productKey;
    public String productSecret;
    public String productId;
    public String deviceId;
    public String deviceName;
    public String sdkVersion;
    public String profilePath;
    /**
     * Preset, so callers that never assign it still report dds_android.
     */
    public String sdkName = "dds_android";
    public String customSha256;
    /**
     * Starts as true; a caller must assign false explicitly to turn it off.
     */
    public boolean needReplaceProfile = true;
    public String offlineProfileName;
    public String cachePath;
    /**
     * Stays at zero unless set; toString prints it under the label maxMessageQueueSize.
     */
    public int messageQueueMaxSize;

    @Override
    public String toString() {
        return "DdsAuthConfig{" +
                "authType='" + authType + '\'' +
                ", authServer='" + authServer + '\'' +
                ", licenceId='" + licenceId + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", productKey='" + productKey + '\'' +
                ", productSecret='" + productSecret + '\'' +
                ", productId='" + productId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", profilePath='" + profilePath + '\'' +
                ", sdkName='" + sdkName + '\'' +
                ", customSha256='" + customSha256 + '\'' +
                ", needReplaceProfile=" + needReplaceProfile +
                ", offlineProfileName='" + offlineProfileName + '\'' +
                ", cachePath='" + cachePath + '\'' +
                ", maxMessageQueueSize=" + messageQueueMaxSize +
                '}';
    }
}
