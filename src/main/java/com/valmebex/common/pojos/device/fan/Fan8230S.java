/*
 * Range hood model built on the shared fan base, typed only as IFan.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Range hood 8230S.
 */
public class Fan8230S extends AbsFan implements IFan {

    public Fan8230S(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
