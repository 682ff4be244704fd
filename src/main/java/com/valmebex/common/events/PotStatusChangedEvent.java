/*
 * AbsEvent subclass typed to Pot, passing the pot up as payload.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.Pot.Pot;

/** The smart pot's status changed. */
public class PotStatusChangedEvent extends AbsEvent<Pot> {
    public PotStatusChangedEvent(Pot pojo) {
        super(pojo);
    }
}
