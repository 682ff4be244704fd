/*
 * Model M526 of the microwave oven; adds nothing to AbsMicroWave.
 */
package com.valmebex.common.pojos.device.microwave;

import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Microwave oven M526.
 */
public class MicroWaveM526 extends AbsMicroWave {

    public MicroWaveM526(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }
}
