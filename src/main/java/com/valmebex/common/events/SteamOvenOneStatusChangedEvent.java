/*
 * Event carrying a steam oven device; the constructor hands the device to the generic AbsEvent
 * base and adds nothing else.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;

/**
 * 蒸箱状态改变事件
 */
public class SteamOvenOneStatusChangedEvent extends AbsEvent<AbsSteameOvenOne> {
    public SteamOvenOneStatusChangedEvent(AbsSteameOvenOne absSteameOvenOne) {
        super(absSteameOvenOne);
    }
}
