/*
 * Stove alarm event that builds a fresh StoveAlarm holding only the given id, with no dictionary
 * lookup, so its other fields keep their defaults and src is never set.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.dictionary.StoveAlarm;

public class StoveAlarmEventNew {

    public Stove stove;
    public Stove.StoveHead head;
    public StoveAlarm alarm;

    public StoveAlarmEventNew(Stove stove, Stove.StoveHead head, short id) {
        this.stove = stove;
        this.head = head;
        alarm = new StoveAlarm();
        alarm.id = id;
    }


}
