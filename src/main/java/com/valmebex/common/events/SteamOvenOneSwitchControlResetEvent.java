/*
 * Plain event holding the steam oven whose switch control was reset; it does not extend AbsEvent,
 * so the device is exposed only through its public field.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;

/**
 * 开关控制重置事件
 */
public class SteamOvenOneSwitchControlResetEvent {

    public AbsSteameOvenOne steameOven;

    public SteamOvenOneSwitchControlResetEvent(AbsSteameOvenOne absSteameOvenOne) {
        steameOven = absSteameOvenOne;
    }
}
