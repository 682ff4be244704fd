/*
 * Plain event carrying one water purifier device in a public field set by the constructor.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;

public class WaterPurifierEvent {

    public AbsWaterPurifier purifier;

    public WaterPurifierEvent(AbsWaterPurifier purifier) {
        this.purifier = purifier;
    }
}
