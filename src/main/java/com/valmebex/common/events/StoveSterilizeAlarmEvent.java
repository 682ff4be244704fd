/*
 * Plain event pairing a stove-sterilizer device with a fault code and a category; it does not
 * extend AbsEvent.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;

/**
 * 消毒器告警事件
 */
public class StoveSterilizeAlarmEvent {
    public AbsStoveSterilizerOne stoveSterilizerOne;
    public short faulCode;
    public short category;

    /**
     * faulCode and category are both short, so swapping the two arguments still compiles; callers
     * must keep this order.
     */
    public StoveSterilizeAlarmEvent(AbsStoveSterilizerOne stoveSterilizerOne, short faulCode, short category) {
        this.stoveSterilizerOne = stoveSterilizerOne;
        this.faulCode = faulCode;
        this.category = category;
    }

}
