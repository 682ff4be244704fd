/*
 * AbsEvent subclass typed to AbsFan, passing the range hood up as payload.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.fan.AbsFan;

/** The range hood's status changed. */
public class FanStatusChangedEvent extends AbsEvent<AbsFan> {
    public FanStatusChangedEvent(AbsFan pojo) {
        super(pojo);
    }
}
