/*
 * Plain event pairing a water purifier with an int filiterId; both are public and set by the
 * constructor without any checks.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;

public class WaterPurifiyFiliterEvent {
    public AbsWaterPurifier purifier;
    public int filiterId;

    public WaterPurifiyFiliterEvent(AbsWaterPurifier purifier, int filiterId) {
        this.purifier = purifier;
        this.filiterId = filiterId;
    }
}
