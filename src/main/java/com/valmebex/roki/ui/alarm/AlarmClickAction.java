/*
 * Click callback taking an int type; the popup queue stores one per queued alarm.
 */
package com.valmebex.roki.ui.alarm;

/**
 * 告警点击回调
 */
public interface AlarmClickAction {
    void onClick(int type);
}
