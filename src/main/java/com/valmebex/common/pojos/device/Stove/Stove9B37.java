/*
 * Another stove model that relies entirely on Stove's state and command handling.
 */
package com.valmebex.common.pojos.device.Stove;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Stove 9B37.
 */
public class Stove9B37 extends Stove {

    public Stove9B37(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
