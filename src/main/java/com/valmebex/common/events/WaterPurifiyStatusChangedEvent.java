/*
 * Event carrying a water purifier, which the constructor passes to the AbsEvent base; no fields
 * are added.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;

/**
 * 净水器状态改变事件
 */
public class WaterPurifiyStatusChangedEvent extends AbsEvent<AbsWaterPurifier> {
    public WaterPurifiyStatusChangedEvent(AbsWaterPurifier purifier) {
        super(purifier);
    }
}
