/*
 * Event payload pairing a device with whether it is now connected; both fields are public and
 * mutable.
 */
package com.elsaria.plat.events;

import com.elsaria.plat.pojos.device.IDevice;

public class DeviceConnectionChangedEvent {
    public IDevice device;
    public boolean isConnected;

    public DeviceConnectionChangedEvent(IDevice device, boolean isConnected) {
        this.device = device;
        this.isConnected = isConnected;
    }
}
