package com.elsaria.plat.pojos.device;

import com.elsaria.IDispose;
import com.elsaria.IKeyName;
import com.elsaria.Initialization;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.dictionary.DeviceType;

/**
 * A bound device (or sub device). Its id is the guid; its facts come from the cloud's
 * SubDeviceInfo; its state from device messages or IoT pushes.
 */
public interface IDevice extends IKeyName<String>, Initialization, IDispose {

    DeviceGuid getGuid();

    SubDeviceInfo getSubDeviceInfo();

    /** The hub this device hangs on; null for a top-level device. */
    IDevice getParent();

    DeviceType getDeviceType();

    String getDt();

    String getDc();

    String getDp();

    String getDispalyType();

    String getCategoryName();

    String getBid();

    String getVersion();

    void setVersion(String version);

    String getAdCode();

    void setAdCode(String adCode);

    String getDtIconUrl();

    String getDtMainIconUrl();

    /** The name shown on the home device list: the user's name, else the type's display name. */
    String getHomeDeviceName();

    boolean getProductBook();

    boolean getisCurveSupport();

    boolean getIsDeviceSupportRecipe();

    boolean shiShenControllable();

    boolean remoteAuthFunction();

    boolean isIotSseDevice();

    /** Ultra-low-power device, as the cloud marks it. */
    boolean isLowPower();

    boolean isConnected();

    void setConnected(boolean connected);

    /** Asks the cloud for all IoT properties of the device (IoT SSE devices). */
    void iotAllPropertyQuery();

    /** Called periodically while the device is in use, to ask it for its state. */
    void onPolling();

    void onReceivedMsg(Msg msg);

    void onStatusChanged();
}
