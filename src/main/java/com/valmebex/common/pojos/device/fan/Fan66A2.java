/*
 * Inherits all behaviour from Fan8229; the constructor just passes the device info up.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Fan66A2
 *
 */

public class Fan66A2 extends Fan8229 {

    public Fan66A2(DeviceInfo cookerInfo) {
        super(cookerInfo);
    }
}
