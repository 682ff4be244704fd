/*
 * Carries one device; the class holds no other state or logic.
 */
package com.elsaria.plat.events;

import com.elsaria.plat.pojos.device.IDevice;

public class DeviceNameChangeEvent {
    public IDevice device;

    public DeviceNameChangeEvent(IDevice device) {
        this.device = device;
    }
}
