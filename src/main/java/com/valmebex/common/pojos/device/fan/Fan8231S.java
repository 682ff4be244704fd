/*
 * Fan8231S is a fan type that reuses Fan8230S unchanged.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class Fan8231S extends Fan8230S {
    public Fan8231S(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
