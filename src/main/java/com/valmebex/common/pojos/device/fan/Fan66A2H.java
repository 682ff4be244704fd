/*
 * Behaves exactly as Fan8229, whose constructor receives the device info unchanged.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Fan66A2H
 *
 */

public class Fan66A2H extends Fan8229 {
    public Fan66A2H(DeviceInfo cookerInfo) {
        super(cookerInfo);
    }
}
