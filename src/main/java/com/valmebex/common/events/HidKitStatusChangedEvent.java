package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;

/** The hidden kitchen kit's status changed. */
public class HidKitStatusChangedEvent extends AbsEvent<AbsHidKit> {
    public HidKitStatusChangedEvent(AbsHidKit pojo) {
        super(pojo);
    }
}
