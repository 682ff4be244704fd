/*
 * Event carrying a steam oven device, which the constructor passes unchanged to the AbsEvent base;
 * the class adds no fields of its own.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;

/**
 * 开门排气控制事件
 */
public class SteamOvenOpenDoorSteamEvent extends AbsEvent<AbsSteameOvenOne> {
    public SteamOvenOpenDoorSteamEvent(AbsSteameOvenOne absSteameOvenOne) {
        super(absSteameOvenOne);
    }
}
