/*
 * Holds the device that raised an alarm and its alarm id; steameOvenOne accepts any IDevice, not
 * only ovens.
 */
package com.valmebex.common.events;

import com.elsaria.plat.pojos.device.IDevice;

/** An IoT device reported an alarm. */
public class AbsCommonAlarmEvent {
    public IDevice steameOvenOne;
    public short alarmId;

    public AbsCommonAlarmEvent(IDevice device, short alarmId) {
        this.steameOvenOne = device;
        this.alarmId = alarmId;
    }
}
