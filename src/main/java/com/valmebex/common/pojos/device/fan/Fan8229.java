/*
 * Range hood model built on the shared fan base, typed as IFan8229.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Range hood 8229.
 */
public class Fan8229 extends AbsFan implements IFan8229 {

    public Fan8229(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
