package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * OtherFan is the plain AbsFan implementation, with no model-specific overrides.
 */
public class OtherFan extends AbsFan implements IFan{

    public OtherFan(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

}
