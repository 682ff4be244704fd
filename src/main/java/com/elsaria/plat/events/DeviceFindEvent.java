package com.elsaria.plat.events;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * A device being provisioned has announced itself on the network.
 */
public class DeviceFindEvent {
    public DeviceInfo deviceInfo;

    public DeviceFindEvent(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
