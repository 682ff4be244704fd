package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;

/** The sterilizer reported an event (eventId) with its parameter, e.g. work finished or a long-unused reminder. */
public class SterFinishEvent extends AbsEvent<AbsSterilizer> {
    public short eventId;
    public short eventParam;

    public SterFinishEvent(AbsSterilizer pojo, short eventId, short eventParam) {
        super(pojo);
        this.eventId = eventId;
        this.eventParam = eventParam;
    }
}
