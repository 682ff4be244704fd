/*
 * JSON body that opens a binding session. It carries platform, device id, app version and network
 * status as plain strings under matching keys. The constructor stores its arguments as given and
 * allows nulls. NcmAuthRepository.startAuth also writes all four fields to the log.
 */
package com.valmebex.roki.ncm.api.dto;

import com.google.gson.annotations.SerializedName;

public class NcmAuthStartRequest {

    @SerializedName("platform")
    public String platform;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("netStatus")
    public String netStatus;

    public NcmAuthStartRequest(String platform, String deviceId, String appVersion, String netStatus) {
        this.platform = platform;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.netStatus = netStatus;
    }
}
