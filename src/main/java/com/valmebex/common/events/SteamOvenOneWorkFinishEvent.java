/*
 * Plain event carrying the steam oven device that finished working, exposed through the public
 * steameOvenOne field that the constructor sets.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;

/**
 * 蒸箱一体机工作完成
 */
public class SteamOvenOneWorkFinishEvent {

    public AbsSteameOvenOne steameOvenOne;

    public SteamOvenOneWorkFinishEvent(AbsSteameOvenOne absSteameOvenOne) {
        this.steameOvenOne = absSteameOvenOne;
    }
}
