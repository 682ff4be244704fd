/*
 * Relies entirely on AbsFan; its only constructor forwards the device info.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class Fan68A0 extends AbsFan {

    public Fan68A0(DeviceInfo cookerInfo) {
        super(cookerInfo);
    }

}
