/*
 * Event carrying a stove-sterilizer device, which the constructor passes to the AbsEvent base; no
 * fields are added.
 */
package com.valmebex.common.events;

import com.elsaria.events.AbsEvent;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;

/**
 * 消毒状态改变事件
 */
public class StoveSterilizeStatusChangeEvent extends AbsEvent<AbsStoveSterilizerOne> {
    public StoveSterilizeStatusChangeEvent(AbsStoveSterilizerOne stoveSterilizerOne) {
        super(stoveSterilizerOne);
    }
}
