/*
 * Request body for reporting playback to the music server, carrying app version, device id, an AI
 * search flag, network status and a nested NcmPlayReportData payload. Every field starts null, and
 * toString prints them all, embedding reportData through its own toString.
 */
package com.valmebex.roki.ncm.music.model;

/**
 * 网易云音乐服务器 - 播放数据上报请求
 *
 */
public class NcmPlayReportRequest {
    /**
     * 前端APP软件版本
     */
    private String appVersion;
    /**
     * 设备号
     */
    private String deviceId;
    /**
     * 是否从AI搜索
     */
    private Boolean fromAiSearch;
    /**
     * 网络状态
     */
    private String netStatus;
    /**
     * 上报播放数据
     */
    private NcmPlayReportData reportData;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The value is boxed and stays null unless setFromAiSearch was called, so code that unboxes it
     * must handle null.
     */
    public Boolean getFromAiSearch() {
        return fromAiSearch;
    }

    public void setFromAiSearch(Boolean fromAiSearch) {
        this.fromAiSearch = fromAiSearch;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public NcmPlayReportData getReportData() {
        return reportData;
    }

    public void setReportData(NcmPlayReportData reportData) {
        this.reportData = reportData;
    }

    @Override
    public String toString() {
        // A null field prints as null rather than throwing, because string concatenation converts
        // it with String.valueOf.
        return "NcmPlayReportRequest{" +
                "appVersion='" + appVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", fromAiSearch=" + fromAiSearch +
                ", netStatus='" + netStatus + '\'' +
                ", reportData=" + reportData +
                '}';
    }
}
