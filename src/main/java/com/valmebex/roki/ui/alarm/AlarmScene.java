/*
 * Enumerates the two alarm display scenes: REALTIME and CONTROL_PAGE.
 */
package com.valmebex.roki.ui.alarm;

/**
 * 告警展示场景。
 */
public enum AlarmScene {
    REALTIME,
    CONTROL_PAGE
}
