package com.elsaria.plat.io.device;

import com.elsaria.Callback;
import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Network provisioning of a cooker module; reports the device once it is on line.
 */
public interface ICookerLink {

    void start(String ssid, String pwd, int timeout, Callback<DeviceInfo> callback);

    void stop();
}
