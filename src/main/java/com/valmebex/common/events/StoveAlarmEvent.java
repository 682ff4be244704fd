/*
 * Stove alarm event that turns a numeric alarm id into a StoveAlarm through the StoveAlarmManager
 * singleton, then tags that alarm with the stove head that raised it.
 */
package com.valmebex.common.events;

import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.dictionary.StoveAlarm;
import com.valmebex.common.services.StoveAlarmManager;

public class StoveAlarmEvent {

    public Stove stove;
    public Stove.StoveHead head;
    public StoveAlarm alarm;

    public StoveAlarmEvent(Stove stove, Stove.StoveHead head, short id) {
        this.stove = stove;
        this.head = head;
        alarm = StoveAlarmManager.getInstance().queryById(id);
        // The null check keeps an unknown id from throwing; alarm then stays null and no head is
        // attached.
        if (alarm != null) {
            alarm.src = head;
        }
    }


}
