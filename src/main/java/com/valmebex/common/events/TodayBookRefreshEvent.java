/*
 * Adds nothing to AbsBookRefreshEvent; the constructor forwards guid and alreadyTimeout unchanged,
 * so only the subclass type sets it apart.
 */
package com.valmebex.common.events;

/**
 * 今日预约刷新事件
 */
public class TodayBookRefreshEvent extends AbsBookRefreshEvent {
    public TodayBookRefreshEvent(long guid, boolean alreadyTimeout) {
        super(guid, alreadyTimeout);
    }
}
