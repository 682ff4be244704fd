/*
 * Adds a method to the pause support that returns a string naming the oven's mode.
 */
package com.valmebex.common.pojos.device.steameovenone;

import com.valmebex.common.pojos.device.IPauseable;

interface ISteamOvenOne extends IPauseable {

    String getSteamOvenOneMode();
}
