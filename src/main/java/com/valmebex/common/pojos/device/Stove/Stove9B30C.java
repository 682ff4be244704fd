/*
 * A stove model that uses Stove's burner handling without any change.
 */
package com.valmebex.common.pojos.device.Stove;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Stove 9B30C.
 */
public class Stove9B30C extends Stove {

    public Stove9B30C(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
