package com.elsaria.plat.io.device;

import com.elsaria.Callback;
import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Puts a new device on the user's Wi-Fi and reports it once it is found.
 */
public interface IDeviceFinder {

    void start(String ssid, String pwd, int timeout, Callback<DeviceInfo> callback);

    void stop();
}
