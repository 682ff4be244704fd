package com.valmebex.common.events;

import com.valmebex.common.pojos.device.heater.AbsHeater;

/** The water heater reported an event code (e.g. 6 heating finished). */
public class HeaterReportEvent {
    public AbsHeater absHeater;
    public short evenCode;

    public HeaterReportEvent(AbsHeater absHeater, short evenCode) {
        this.absHeater = absHeater;
        this.evenCode = evenCode;
    }
}
