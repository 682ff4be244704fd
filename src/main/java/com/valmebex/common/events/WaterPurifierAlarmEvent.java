/*
 * Plain event pairing a water purifier with a short fault code; unlike WaterPurifiyAlarmEvent it
 * takes AbsWaterPurifierNew and a short rather than AbsWaterPurifier and an int.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;

public class WaterPurifierAlarmEvent {
    public AbsWaterPurifierNew waterPurifierNew;
    public short faulCode;

    public WaterPurifierAlarmEvent(AbsWaterPurifierNew waterPurifierNew, short faulCode) {
        this.waterPurifierNew = waterPurifierNew;
        this.faulCode = faulCode;
    }


}
