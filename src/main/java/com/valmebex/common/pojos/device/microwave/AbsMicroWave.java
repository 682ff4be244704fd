/*
 * Microwave oven device that tracks only its work state, read from the "workState" IoT property of
 * each property map that arrives, with the current value passed as the default.
 */
package com.valmebex.common.pojos.device.microwave;

import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import java.io.Serializable;
import java.util.Map;

/**
 * Microwave oven; state is its work state.
 */
public class AbsMicroWave extends AbsCommonDevice implements Serializable {

    public short state;

    public AbsMicroWave(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        state = prop(d, "workState", state);
    }
}
