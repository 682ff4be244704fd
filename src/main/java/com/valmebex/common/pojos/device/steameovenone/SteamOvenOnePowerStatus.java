/*
 * Power codes in which Off is 1 but Off_NEW is 0, the same value as Wait.
 */
package com.valmebex.common.pojos.device.steameovenone;

public interface SteamOvenOnePowerStatus {

    short Wait = 0;

    short AWAIT = 1;

    short Off = 1;
    short Off_NEW = 0;

    short On = 2;

    short RecipeOff = 15;
}
