/*
 * Status-change event typed to AbsAirManager, passing the device to AbsEvent's constructor as
 * payload.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.airmanager.AbsAirManager;

/** The fresh-air unit's status changed. */
public class AirManagerStatusChangeEvent extends AbsEvent<AbsAirManager> {
    public AirManagerStatusChangeEvent(AbsAirManager pojo) {
        super(pojo);
    }
}
