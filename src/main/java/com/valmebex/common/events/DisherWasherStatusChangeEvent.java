/*
 * Status-change event typed to AbsDishWasher; the device is handed to AbsEvent's constructor.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;

/** The dishwasher's status changed. */
public class DisherWasherStatusChangeEvent extends AbsEvent<AbsDishWasher> {
    public DisherWasherStatusChangeEvent(AbsDishWasher pojo) {
        super(pojo);
    }
}
