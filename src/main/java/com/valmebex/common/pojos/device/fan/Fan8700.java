/*
 * Fan8700 combines the AbsFan base behaviour with the IFan8700 marker interface.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class Fan8700 extends AbsFan implements IFan8700 {
    public Fan8700(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
