/*
 * Mutable alarm record that the resolver fills from cloud message data and the popup queue
 * filters, deduplicates and sorts.
 */
package com.valmebex.roki.ui.alarm;

import android.text.TextUtils;

import com.elsaria.plat.pojos.device.IDevice;

import java.util.Date;

/**
 * 告警信息模型。
 */
public class AlarmInfo {

    /**
     * Lower numbers are more urgent; the popup sorts ascending and rejects values outside 1 to 3.
     */
    public static final int LEVEL_HIGH = 1;
    public static final int LEVEL_MIDDLE = 2;
    public static final int LEVEL_LOW = 3;

    /** 关联的设备对象（可能为 null）。 */
    public IDevice device;

    /** 告警标题（对应 messageTitle）。 */
    public String alertName;

    /** 告警描述（对应 messageBody）。 */
    public String alertDescr;

    /** 告警级别：1=高，2=中，3=低。 */
    public int alertLevel;

    /** 告警发生时间。 */
    public Date occurTime;

    /** 告警对应的设备类型。 */
    public String alertDeviceType;

    /** 告警值（原始告警数字）。 */
    public int alertValue;

    /** 告警唯一码（对应 alarmCode）。 */
    public String alertCode;

    /** 食神建议（对应 shiShenAdvice）。 */
    public String alertAdvice;

    /**
     * False when the code is empty and the level is 0; the popup drops such alarms.
     */
    public boolean hasCodeOrLevel() {
        return !TextUtils.isEmpty(alertCode) || alertLevel != 0;
    }

    /**
     * Returns an empty string rather than null when the device, its guid holder or the guid is
     * missing.
     */
    public String deviceGuid() {
        return device == null || device.getGuid() == null || device.getGuid().getGuid() == null
                ? "" : device.getGuid().getGuid();
    }

    public String deviceDt() {
        return device == null ? "" : (device.getDt() != null ? device.getDt() : "");
    }

    /**
     * 用告警数据原地填充当前对象。
     *
     * @param msg 告警详情，可为 null（保留已有的字段）
     * @param fallbackCode 原始告警码，用于替换描述中的 {@code %d}
     */
    public void fillWithAlarmData(AlarmMessageData msg, int fallbackCode) {
        if (msg == null) return;
        this.alertName = safe(msg.messageTitle);
        this.alertDescr = safe(msg.messageBody);
        // A null level becomes 0.
        this.alertLevel = msg.alarmLevel == null ? 0 : msg.alarmLevel;
        this.alertCode = safe(msg.alarmCode);
        // Advice and device type are overwritten only with non-empty values; an empty device type
        // falls back to the device's dt, which may be null.
        if (!TextUtils.isEmpty(msg.shiShenAdvice)) {
            this.alertAdvice = msg.shiShenAdvice;
        }
        if (!TextUtils.isEmpty(msg.deviceType)) {
            this.alertDeviceType = msg.deviceType;
        } else if (this.device != null) {
            this.alertDeviceType = this.device.getDt();
        }
        // e.g. body "Error %d" with fallbackCode 20 becomes "Error 20"; every %d is replaced, and
        // nothing changes for codes of 0 or below.
        if (!TextUtils.isEmpty(this.alertDescr) && fallbackCode > 0 && this.alertDescr.contains("%d")) {
            this.alertDescr = this.alertDescr.replace("%d", String.valueOf(fallbackCode));
        }
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
