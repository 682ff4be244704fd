/*
 * A disinfection cabinet that keeps all of AbsSterilizer's state handling unchanged.
 */
package com.valmebex.common.pojos.device.Sterilizer;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Disinfection cabinet 829.
 */
public class Steri829 extends AbsSterilizer {

    public Steri829(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
