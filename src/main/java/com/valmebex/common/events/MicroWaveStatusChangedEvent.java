/*
 * AbsEvent subclass typed to AbsMicroWave; the constructor passes the microwave up.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.microwave.AbsMicroWave;

/** The microwave's status changed. */
public class MicroWaveStatusChangedEvent extends AbsEvent<AbsMicroWave> {
    public MicroWaveStatusChangedEvent(AbsMicroWave pojo) {
        super(pojo);
    }
}
