/*
 * Event that passes a stove-sterilizer device to the AbsEvent base and also keeps a short
 * sterilEventCode, stored as given by the constructor.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;

/**
 * 消毒完成事件
 */
public class StoveSterFinishEvent extends AbsEvent<AbsStoveSterilizerOne> {
    public short sterilEventCode;

    public StoveSterFinishEvent(AbsStoveSterilizerOne stoveSterilizerOne, short sterilEventCode) {
        super(stoveSterilizerOne);
        this.sterilEventCode = sterilEventCode;
    }
}
