/*
 * Holds the device and its fault id; the constructor takes a short alarm id and widens it into the
 * int field.
 */
package com.valmebex.common.events;

import com.elsaria.plat.pojos.device.IDevice;

/** The steam oven reported a fault. */
public class NewSteamOvenOneAlarmEvent {
    public IDevice steameOvenOne;
    public int alarmId;

    public NewSteamOvenOneAlarmEvent(IDevice steameOvenOne, short alarmId) {
        this.steameOvenOne = steameOvenOne;
        this.alarmId = alarmId;
    }
}
