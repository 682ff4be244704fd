/*
 * Status-change event typed to AbsAirConditioner; the device goes to the AbsEvent constructor as
 * its payload.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.airconditioner.AbsAirConditioner;

/** The air conditioner's status changed. */
public class AirConditionerStatusChangeEvent extends AbsEvent<AbsAirConditioner> {
    public AirConditionerStatusChangeEvent(AbsAirConditioner pojo) {
        super(pojo);
    }
}
