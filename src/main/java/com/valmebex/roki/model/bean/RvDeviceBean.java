/*
 * Pairs a device with a flag saying whether it is supported; the constructor sets both.
 */
package com.valmebex.roki.model.bean;

import com.elsaria.plat.pojos.device.IDevice;

public class RvDeviceBean {
    public boolean isSupport;
    public IDevice mIDevice;
    public RvDeviceBean(boolean isSupport, IDevice mIDevice) {
        this.isSupport = isSupport;
        this.mIDevice = mIDevice;
    }
}
