/*
 * Public-field request for play URLs of several songs; bitrate defaults to 320.
 */
package com.valmebex.roki.ncm.music.model;

import java.util.List;

public class PlayUrlReq {
    public List<String> songIds;
    public int bitrate = 320;
    public String deviceId;
    public String netStatus;
    public String appVersion;
}
