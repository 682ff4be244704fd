package com.valmebex.common.events;

/**
 * A recipe book list of a device needs refreshing; alreadyTimeout tells whether its entry has already expired.
 */
public abstract class AbsBookRefreshEvent {
    public long guid;
    public boolean alreadyTimeout;

    public AbsBookRefreshEvent(long guid, boolean alreadyTimeout) {
        this.guid = guid;
        this.alreadyTimeout = alreadyTimeout;
    }
}
