/*
 * AbsEvent subclass typed to AbsHeater; the constructor passes the heater to the superclass.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;

/** The water heater's status changed. */
public class HeaterStatusChangeEvent extends AbsEvent<AbsHeater> {
    public HeaterStatusChangeEvent(AbsHeater pojo) {
        super(pojo);
    }
}
