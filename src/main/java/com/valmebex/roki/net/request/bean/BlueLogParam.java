/*
 * Request body for logging a device connection or binding attempt. It records signal strength,
 * connection and bind state, the step reached and its reason, plus device, phone, app, user and
 * Wi-Fi details.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseParam;

import java.io.Serializable;

/**
 * Has no constructor, and every field is public, so the caller sets the fields one by one.
 */
public class BlueLogParam extends BaseParam implements Serializable {

    public String uuid;
    public int rssi;
    public int receive33;
    public int BConnectState;
    public int bindState;
    public String stepInfo;
    public String reason;
    public String userId;
    public String deviceType; //称设备型号
    public String deviceGuid; //称设备的id
    public String systemName; //手机系统类型
    public String systemVersion;//手机系统版本
    public String brandModel; //手机型号
    public String appGuid;
    public String appType;
    public String appVersion;
    public String userPhone;
    public String familyId;
    public int type;
    public String wifiSsid;//当前连接的wifiSsid
    public String wifiState;//wifi的状态
    public String wifiPassword;
    public String time;//绑定的时候返回报错信息的时间

}
