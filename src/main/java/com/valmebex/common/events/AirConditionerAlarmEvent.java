/*
 * Pairs the air conditioner that raised an alarm with its short alarm id, both as public mutable
 * fields.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.airconditioner.AbsAirConditioner;

/** The air conditioner reported an alarm. */
public class AirConditionerAlarmEvent {
    public AbsAirConditioner airConditioner;
    public short alarmId;

    public AirConditionerAlarmEvent(AbsAirConditioner airConditioner, short alarmId) {
        this.airConditioner = airConditioner;
        this.alarmId = alarmId;
    }
}
