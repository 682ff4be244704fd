package com.valmebex.common.pojos.device.glass;

import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.AbsCommonDevice;

/**
 * AI/AR glasses: shown on the device list, driven by their own pages over Bluetooth.
 */
public class AbsGlass extends AbsCommonDevice {

    public AbsGlass(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
