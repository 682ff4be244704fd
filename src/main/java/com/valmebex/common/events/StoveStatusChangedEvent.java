/*
 * Event carrying a stove, which the constructor forwards to the AbsEvent base with nothing added.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.Stove.Stove;

/**
 * 灶状态改变事件
 */
public class StoveStatusChangedEvent extends AbsEvent<Stove> {
    public StoveStatusChangedEvent(Stove stove) {
        super(stove);
    }
}
