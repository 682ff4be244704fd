/*
 * Plain event pairing a water purifier with an int alarm id; both are public fields set by the
 * constructor.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;

public class WaterPurifiyAlarmEvent {

    public AbsWaterPurifier purifier;
    public int alarmId;

    public WaterPurifiyAlarmEvent(AbsWaterPurifier purifier, int alarmId) {
        this.purifier = purifier;
        this.alarmId = alarmId;
    }

}
