/*
 * Pairs the fresh-air unit that raised an alarm with its short alarm id in public mutable fields.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.airmanager.AbsAirManager;

/** The fresh-air unit reported an alarm. */
public class AirManagerAlarmEvent {
    public AbsAirManager airManager;
    public short alarmId;

    public AirManagerAlarmEvent(AbsAirManager airManager, short alarmId) {
        this.airManager = airManager;
        this.alarmId = alarmId;
    }
}
