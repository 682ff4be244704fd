package com.valmebex.common.events;

import com.valmebex.common.pojos.device.heater.AbsHeater;

/** The water heater reported a fault code. */
public class HeaterAlarmEvent {
    public AbsHeater absHeater;
    public short faulCode;

    public HeaterAlarmEvent(AbsHeater absHeater, short faulCode) {
        this.absHeater = absHeater;
        this.faulCode = faulCode;
    }
}
