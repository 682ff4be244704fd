package com.valmebex.common.services;

import com.valmebex.common.pojos.dictionary.StoveAlarm;

import java.util.HashMap;
import java.util.Map;

/**
 * The stove alarms met so far, one entry per alarm code.
 */
public class StoveAlarmManager {

    private static StoveAlarmManager instance;
    private final Map<Short, StoveAlarm> alarms = new HashMap<>();

    public static synchronized StoveAlarmManager getInstance() {
        if (instance == null) {
            instance = new StoveAlarmManager();
        }
        return instance;
    }

    /** The entry for this alarm code, created on first use. */
    public synchronized StoveAlarm queryById(short id) {
        StoveAlarm alarm = alarms.get(id);
        if (alarm == null) {
            alarm = new StoveAlarm();
            alarm.id = id;
            alarms.put(id, alarm);
        }
        return alarm;
    }
}
