/*
 * Status-change event typed to AbsRefrigerator; the device goes to AbsEvent's constructor.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.refrigerator.AbsRefrigerator;

/** The refrigerator's status changed. */
public class RefrigeratorStatusChangeEvent extends AbsEvent<AbsRefrigerator> {
    public RefrigeratorStatusChangeEvent(AbsRefrigerator pojo) {
        super(pojo);
    }
}
