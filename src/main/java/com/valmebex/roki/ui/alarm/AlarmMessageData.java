/*
 * Gson-mapped cloud response carrying one alarm's message configuration.
 */
package com.valmebex.roki.ui.alarm;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 云端告警配置查询的响应数据。
 */
public class AlarmMessageData {

    @SerializedName("messageTitle")
    public String messageTitle;

    @SerializedName("messageBody")
    public String messageBody;

    @SerializedName("alarmLevel")
    public Integer alarmLevel;

    @SerializedName("alarmCode")
    public String alarmCode;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("shiShenAdvice")
    public String shiShenAdvice;

    /**
     * A non-null alarmLevel counts even when it is 0, whereas the resolver's cache test needs a
     * non-zero level or a non-empty code.
     */
    public boolean hasContent() {
        return !TextUtils.isEmpty(messageTitle)
                || !TextUtils.isEmpty(messageBody)
                || alarmLevel != null
                || !TextUtils.isEmpty(alarmCode);
    }
}
