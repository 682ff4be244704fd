/*
 * Event carrying a sterilizer device; the constructor forwards it to the AbsEvent base and the
 * class adds no fields of its own.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;

/**
 * 消毒柜状态改变事件
 */
public class SteriStatusChangedEvent extends AbsEvent<AbsSterilizer> {
    public SteriStatusChangedEvent(AbsSterilizer absSterilizer) {
        super(absSterilizer);
    }
}
