/*
 * Event carrying a stove whose burn state changed; the constructor forwards the stove to the
 * AbsEvent base.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.Stove.Stove;

/**
 * 灶燃烧状态改变事件
 */
public class StoveBurnStatusChangedEvent extends AbsEvent<Stove> {
    public StoveBurnStatusChangedEvent(Stove stove) {
        super(stove);
    }
}
