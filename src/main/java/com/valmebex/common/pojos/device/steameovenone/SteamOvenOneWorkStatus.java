/*
 * Older work-phase codes 0 to 3. The value 255 means that no status is reported.
 */
package com.valmebex.common.pojos.device.steameovenone;

public interface SteamOvenOneWorkStatus {

    short NoStatus = 255;

    short PreHeat = 0;

    short Working = 1;

    short HeatFish = 2;

    short WaterRecovery = 3;
}
