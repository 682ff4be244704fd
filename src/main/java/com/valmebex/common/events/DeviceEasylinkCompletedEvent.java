package com.valmebex.common.events;

import com.elsaria.plat.pojos.device.DeviceInfo;

/** Network setup of a device finished; deviceInfo is the device that came online. */
public class DeviceEasylinkCompletedEvent {
    public DeviceInfo deviceInfo;

    public DeviceEasylinkCompletedEvent(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
