/*
 * Fan8230C is a fan type that inherits all of its behaviour from Fan8230.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class Fan8230C extends Fan8230 {
    public Fan8230C(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
