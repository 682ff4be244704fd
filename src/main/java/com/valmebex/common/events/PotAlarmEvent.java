package com.valmebex.common.events;

import com.valmebex.common.pojos.device.Pot.Pot;

/** The smart pot reported an alarm (1 low battery). */
public class PotAlarmEvent {
    public Pot pot;
    public short alarmId;

    public PotAlarmEvent(Pot pot, short alarmId) {
        this.pot = pot;
        this.alarmId = alarmId;
    }
}
