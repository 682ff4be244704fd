/*
 * Status-change event typed to AbsIntegratedStove, handing the stove to AbsEvent's constructor as
 * its payload.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;

/** The integrated stove's status changed. */
public class IntegStoveStatusChangedEvent extends AbsEvent<AbsIntegratedStove> {
    public IntegStoveStatusChangedEvent(AbsIntegratedStove pojo) {
        super(pojo);
    }
}
