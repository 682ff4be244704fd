/*
 * Run-state codes 0 to 5 for the older protocol. The value 255 means that no status is reported.
 */
package com.valmebex.common.pojos.device.steameovenone;

public interface SteamOvenOnePowerOnStatus {

    short NoStatus = 255;

    short OperatingState = 0;

    short Pause = 1;

    short Order = 2;

    short WorkingStatus = 3;

    short AlarmStatus = 4;

    short TimeDisplay = 5;
}
