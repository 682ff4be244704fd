/*
 * Reuses Fan5910 unchanged; the constructor only forwards the device info.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 *  油烟机(5910S)，沿用 Fan5910 的实现
 */
public class Fan5910S extends Fan5910{
    public Fan5910S(DeviceInfo cookerInfo) {
        super(cookerInfo);
    }

}
