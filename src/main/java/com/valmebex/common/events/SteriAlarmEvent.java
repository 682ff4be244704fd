/*
 * Plain event pairing a sterilizer with a raw short alarm code; both are public fields set by the
 * constructor, and the code is not looked up or checked here.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;

public class SteriAlarmEvent {

    public AbsSterilizer absSterilizer;
    public short alarm;

    public SteriAlarmEvent(AbsSterilizer absSterilizer, short alarm) {
        this.absSterilizer = absSterilizer;
        this.alarm = alarm;
    }
}
